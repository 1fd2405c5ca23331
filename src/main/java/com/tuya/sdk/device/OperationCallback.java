package com.tuya.sdk.device;

/**
 * Receives an operation's integer progress, its success, or an error code with a message.
 */
public interface OperationCallback {
    void onSuccess();

    void onProgress(int progress);

    void onError(String code, String error);
}
