/*
 * Result callback: a success flag with raw bytes, or an error code and message.
 */
package com.tuya.smart.interior.hardware;

public interface ITuyaHardwareResultCallback {
    void onSuccess(boolean success, byte[] dataBytes);

    void onError(String errorCode, String errorMsg);
}
