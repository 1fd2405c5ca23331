package com.calverex.smart.camera.camerasdk.thingplayer.callback;

/**
 * Result of a camera operation. It reports either success with the current speed or failure with
 * an error code, along with the network type and session id.
 */
public interface OperationDelegateCallBack {

    /**
     *
     * @param netType see ThingNetWorkType.java
     * @param sessionId see ThingPPCSSessionHandle
     * @param currentSpeed recent avgFrame
     */
    void onSuccess(int netType, int sessionId, String currentSpeed);


    /**
     *
     * @param netType see ThingNetWorkType.java
     * @param sessionId see ThingPPCSSessionHandle
     * @param errCode error code
     */
    void onFailure(int netType, int sessionId, int errCode);
}
