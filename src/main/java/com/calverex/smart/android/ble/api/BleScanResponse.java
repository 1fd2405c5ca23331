/*
 * ThingBleScanResponse extends this to also hear when the scan starts and stops.
 */
package com.calverex.smart.android.ble.api;

/**
 * Receives the devices found by a BLE scan, one call per device.
 */
public interface BleScanResponse {
    void onResult(ScanDeviceBean bean);
}
