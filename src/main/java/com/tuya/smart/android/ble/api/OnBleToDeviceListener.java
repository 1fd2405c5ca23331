/*
 * One callback per report, carrying the device id and an untyped payload.
 */
package com.tuya.smart.android.ble.api;

/** Data that a device reports for the app over the transparent channel. */
public interface OnBleToDeviceListener {
    void onReceive(String devId, Object data);
}
