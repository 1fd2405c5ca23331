/*
 * A single callback; mac names the device and msg carries one log line.
 */
package com.tuya.smart.android.ble.api;

/** Receives the SDK's business log lines of one device (by its address). */
public interface BleLogCallback {
    void onLog(String mac, String msg);
}
