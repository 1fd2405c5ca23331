package com.tuya.sdk.ble.core.ability.response;

/**
 * The result for the device connection status
 */
public interface BleConnectStatusResponse {
    /**
     * Return the connection status of the device
     *
     * @param status the connection status
     */
    void onConnectStatusChanged(String devId,int status);

}
