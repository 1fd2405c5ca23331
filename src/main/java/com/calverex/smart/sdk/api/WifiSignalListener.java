/*
 * The signal arrives as text, so callers parse it themselves; a failure gives an error code and a
 * message.
 */
package com.calverex.smart.sdk.api;

/**
 * Result of a Wi-Fi signal query: the signal value as the device reports it.
 */
public interface WifiSignalListener {
    void onSignalValueFind(String signal);

    void onError(String errCode, String errMsg);
}
