/*
 * Callback pair for a hardware request: an error code with text, or a result string.
 */
package com.tuya.smart.interior.hardware;

public interface IDeviceHardwareResultListener {
    void onError(String code, String error);
    void onSuccess(String result);
}
