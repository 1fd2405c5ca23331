/*
 * A single-method listener; the status arrives as text, not as a numeric code.
 */
package com.tuya.sdk.ble.core.protocol.api;

/** Told each connect status of a device controller (CONNECTED, DISCONNECT, ...). */
public interface OnBleConnectStatusListener {
    void onStatusChanged(String status);
}
