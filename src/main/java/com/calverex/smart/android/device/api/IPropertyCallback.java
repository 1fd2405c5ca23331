/*
 * Reports one typed result of type T, or an error code and message.
 */
package com.calverex.smart.android.device.api;

/**
 * A device property read, or the error.
 */
public interface IPropertyCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
