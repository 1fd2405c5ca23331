/*
 * DiscoverServiceImp registers the GATT it gets from resume with the chip BLE manager, and closes
 * a non-null GATT on invokeOnCancellation.
 */
package com.calverex.sdk.matter.api;

import android.bluetooth.BluetoothGatt;

/**
 * The end of a BLE GATT connection to a Matter device: resume with the ready GATT (services
 * discovered, MTU set), or invokeOnCancellation when connecting failed (gatt may be null).
 */
public interface MatterConnectCallback {
    void resume(BluetoothGatt gatt);

    void invokeOnCancellation(BluetoothGatt gatt);
}
