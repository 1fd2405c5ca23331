/*
 * Reports success, or failure with an int code and message.
 */
package com.tuya.sdk.bluetooth;

public interface OperationCallback {
    void onSuccess();
    void onFailure(int code, String message);
}
