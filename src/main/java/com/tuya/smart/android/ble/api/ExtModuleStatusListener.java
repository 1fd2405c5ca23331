/*
 * A single callback that carries the device id with its new module status code.
 */
package com.tuya.smart.android.ble.api;

/** Status changes of the extension module (e.g. Wi-Fi) of a BLE device. */
public interface ExtModuleStatusListener {
    void onExtModuleStatusChange(String devId, int moduleStatus);
}
