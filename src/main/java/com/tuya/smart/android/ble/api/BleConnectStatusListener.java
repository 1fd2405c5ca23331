/*
 * A callback type; devId names the device whose link changed.
 */
package com.tuya.smart.android.ble.api;

/**
 * Link state of one BLE device: status is "CONNECTING", "CONNECTED" or "CONNECT_BREAK".
 */
public interface BleConnectStatusListener {
    void onStatusChanged(String devId, String status);
}
