/*
 * A single-method listener; each request carries the sequence number to answer under.
 */
package com.tuya.sdk.ble.core.protocol.api;

import com.tuya.sdk.ble.core.protocol.entity.DevRequest;

/** Told each request a connected device makes of the app. */
public interface OnBleDeviceRequestListener {
    void onRequest(DevRequest request);
}
