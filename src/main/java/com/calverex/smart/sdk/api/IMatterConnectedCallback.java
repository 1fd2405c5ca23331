/*
 * Both outcomes carry the device id, so one callback can serve several connections.
 */
package com.calverex.smart.sdk.api;

/**
 * The result of connecting (CASE) to a commissioned Matter device by its device id.
 */
public interface IMatterConnectedCallback {
    void onDeviceConnected(String devId);

    void onConnectionFailure(String devId, String error);
}
