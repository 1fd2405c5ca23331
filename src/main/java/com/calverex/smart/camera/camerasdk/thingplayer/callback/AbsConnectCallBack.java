package com.calverex.smart.camera.camerasdk.thingplayer.callback;

/**
 * Extends OperationDelegateCallBack and adds an interception flag that subclasses can override.
 */
public abstract class AbsConnectCallBack implements OperationDelegateCallBack {
    /**
     * Whether this callback intercepts. Defaults to false.
     *
     * @return true or false
     */
    public boolean isIntercept() {
        // Subclasses must override this to return true, since the default opts out of
        // interception.
        return false;
    }
}
