/*
 * Receives a dp statistics query's result as JSON text, or an error code with its message.
 */
package com.calverex.smart.android.device.api;

/**
 * The statistics of a dp over a period (JSON text), or the error.
 */
public interface IGetDataPointStatCallback {
    void onSuccess(String result);

    void onError(String code, String error);
}
