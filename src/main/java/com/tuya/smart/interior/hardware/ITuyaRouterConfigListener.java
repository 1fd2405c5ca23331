/*
 * Listener for router configuration: online state, device responses with a start flag, and errors.
 */
package com.tuya.smart.interior.hardware;

public interface ITuyaRouterConfigListener {
    void onDevOnline(boolean isOnline);

    void onDevResponse(boolean atStart, String status);

    void onError(String error, String message);
}
