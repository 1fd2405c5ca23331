/*
 * Single-method listener passed to IThingBleOperator.registerBluetoothStateListener.
 */
package com.calverex.smart.android.ble.api;

/** Told when the phone's Bluetooth is switched on (true) or off (false). */
public interface BluetoothStateChangedListener {
    void onBluetoothStateChanged(boolean open);
}
