/*
 * A single callback reporting whether the read worked and the value it read.
 */
package com.tuya.smart.android.ble.api;

/** Result of reading the signal strength of a connected device. */
public interface BleRssiListener {
    void onResult(boolean success, int rssi);
}
