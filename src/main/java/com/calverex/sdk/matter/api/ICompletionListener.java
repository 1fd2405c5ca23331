package com.calverex.sdk.matter.api;

/**
 * Commissioning results from the controller; onCommissioningComplete reports success or failure
 * through errorCode rather than onError.
 */
public interface ICompletionListener {

    /**
     * thread or WiFi 配网完成回调
     *
     * @param nodeId       nodeId
     * @param errorCode    错误码
     */
    void onCommissioningComplete(long nodeId, int errorCode);


    /**
     * 失败回调
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onError(String code, String msg);

    /**
     * 设备认证失败回调
     *
     * @param anonymousNodeId    匿名节点ID
     * @param realDeviceNodeId   实际配对到fabric的节点ID
     * @param errorCode          错误码
     */
    void onDeviceAttestationFailed(long anonymousNodeId, long realDeviceNodeId, int errorCode);

    /**
     * thread 网络下发成功
     *
     * @param nodeId  nodeId
     * @param dataSet openThread Data Set
     */
    void onThreadNetworkEnable(long nodeId, String dataSet);
}
