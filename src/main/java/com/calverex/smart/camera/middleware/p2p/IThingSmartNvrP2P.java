package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

import java.util.List;

/**
 * Interface to nvr object.
 */
public interface IThingSmartNvrP2P {

    /**
     * Create nvr instance for connect nvr.
     */
    void createNvr(String nvrDevId, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Connect with nvr p2p.
     */
    void connect(String nvrId, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Bind devices in the network with NVR gateway.
     * @param devIds the bind device ids.
     */
    void bindSubDevicesInfo(List<String> devIds, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Whether the p2p link is established.
     * @return true if the p2p link is established.
     */
    boolean isConnected();

    /**
     * Whether the nvr is bound.
     * @return true if the nvr is bound.
     */
    boolean isBound();

    /**
     * Disconnect with nvr.
     */
    void disConnect(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Destroy the nvr p2p instance.
     */
    void destroyNvr(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Id of the current P2P session with the NVR.
     */
    int getSessionId();

    void registerP2PStatusListener(AbsP2pCameraListener absP2pCameraListener);

    void unRegisterP2PStatusListener(AbsP2pCameraListener absP2pCameraListener);
}
