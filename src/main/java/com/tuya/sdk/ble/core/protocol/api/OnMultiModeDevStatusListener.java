/*
 * A single-method listener; each status carries a raw type value plus a success flag that has
 * already been worked out.
 */
package com.tuya.sdk.ble.core.protocol.api;

import com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus;

/** Told each Wi-Fi pairing status a multi-mode device reports over BLE. */
public interface OnMultiModeDevStatusListener {
    void onActivatorStatusChanged(DeviceActivatorStatus status);
}
