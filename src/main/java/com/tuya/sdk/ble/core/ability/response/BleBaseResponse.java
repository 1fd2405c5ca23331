package com.tuya.sdk.ble.core.ability.response;

/**
 * general base response interface to define the response base interface method
 */
public interface BleBaseResponse {
    /**
     * return response code
     *
     * @param code the response code
     */
    void onResponse(int code);
}
