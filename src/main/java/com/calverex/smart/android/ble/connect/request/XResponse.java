/*
 * Failure carries the Exception itself rather than the code and message strings that
 * IResultCallback uses elsewhere.
 */
package com.calverex.smart.android.ble.connect.request;

/**
 * The answer to one {@link XRequest}: told on the main thread whether its command was written.
 */
public interface XResponse {
    void onCommandSuccess();

    void onError(Exception e);
}
