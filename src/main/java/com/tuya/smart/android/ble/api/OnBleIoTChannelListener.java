/*
 * One callback per report, carrying the sending device's id and the data bean.
 */
package com.tuya.smart.android.ble.api;

/** IoT-channel data that a device reports. */
public interface OnBleIoTChannelListener {
    void onReceive(String devId, DevIotDataBean data);
}
