/*
 * One callback per received payload, with no device id attached to it.
 */
package com.tuya.smart.android.ble.api;

/** Raw transfer data that a device reports. */
public interface OnBleDataTransferListener {
    void onReceive(byte[] data);
}
