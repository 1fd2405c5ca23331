package com.calverex.smart.commonbiz.api.callback;

import com.calverex.smart.sdk.api.IResultCallback;

/**
 * Adds unbind start and end notifications on top of the plain success and error result of a single
 * device removal.
 */
public interface ISingleDeviceRemoveResultCallback extends IResultCallback {

    void startUnboundDevice();

    /**
     * Device unbind completed
     * @param errorCode  Unbind errorCode
     * @param errorMsg   Unbind errorMsg
     */
    void endUnboundDevice(String errorCode, String errorMsg);
}
