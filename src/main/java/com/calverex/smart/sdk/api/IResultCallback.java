/*
 * Success carries nothing; failure carries a text code and message.
 */
package com.calverex.smart.sdk.api;

/**
 * Result of an operation that gives no value.
 */
public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
