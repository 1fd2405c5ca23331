/*
 * Reports a request's outcome: a result string, or a string error code with a message.
 */
package com.tuya.sdk.bluetooth;

public interface RequestCallback {
    void onSuccess(String result);

    void onError(String errorCode, String error);
}
