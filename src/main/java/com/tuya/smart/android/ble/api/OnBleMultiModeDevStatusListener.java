/*
 * A single callback that carries only the status value, with no device id.
 */
package com.tuya.smart.android.ble.api;

/** Activation progress of a dual-mode device, as DeviceActivatorStatus.typeValue. */
public interface OnBleMultiModeDevStatusListener {
    void onActivatorStatusChanged(int typeValue);
}
