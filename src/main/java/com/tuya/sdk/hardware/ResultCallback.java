package com.tuya.sdk.hardware;

/**
 * Generic callback that reports either a result of type T or an error code with its message.
 */
public interface ResultCallback<T> {

    void onSuccess(T category);

    void onError(String errCode, String errMsg);

}
