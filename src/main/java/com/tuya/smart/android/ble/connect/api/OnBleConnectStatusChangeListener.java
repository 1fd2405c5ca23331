/*
 * The status arrives as a string, together with the device id.
 */
package com.tuya.smart.android.ble.connect.api;

/** Told each change of a device's BLE link status. */
public interface OnBleConnectStatusChangeListener {
    void onStatusChanged(String devId, String status);
}
