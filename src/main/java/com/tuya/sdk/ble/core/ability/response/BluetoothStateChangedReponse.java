package com.tuya.sdk.ble.core.ability.response;

/**
 * The listener for the bluetooth status changing
 */
public interface BluetoothStateChangedReponse {
    /**
     * The method will be return the bluetooth status
     */
     void onBluetoothStateChanged(boolean state);

}
