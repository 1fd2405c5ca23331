package com.calverex.smart.camera.camerasdk.thingplayer.callback;

/**
 * Same as OperationDelegateCallBack, except that both outcomes also carry an extraData object.
 */
public interface OperationCallBack {

    /**
     *
     * @param netType see ThingNetWorkType.java
     * @param sessionId see ThingPPCSSessionHandle
     * @param currentSpeed recent avgFrame
     */
    void onSuccess(int netType, int sessionId, String currentSpeed, Object extraData);


    /**
     *
     * @param netType see ThingNetWorkType.java
     * @param sessionId see ThingPPCSSessionHandle
     * @param errCode error code
     */
    void onFailure(int netType, int sessionId, int errCode, Object extraData);
}
