package com.tuya.sdk.ble.core.ability.response;

import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * the connect result response
 */
public interface BleConnectAbilityResponse {
    /**
     * If the connect result is successful, then the code will return the success.
     * If the connection fails, the error code will be returned
     *
     * @param code the error code
     * @param services the gatt services
     */
    void onResponse(int code, List<BluetoothGattService> services);
}
