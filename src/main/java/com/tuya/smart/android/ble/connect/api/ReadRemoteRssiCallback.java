/*
 * remoteSuccess tells whether the read worked, and the rssi value comes alongside it.
 */
package com.tuya.smart.android.ble.connect.api;

/** The signal strength of a connected device. */
public interface ReadRemoteRssiCallback {

    void onResult(boolean remoteSuccess, int rssi);
}
