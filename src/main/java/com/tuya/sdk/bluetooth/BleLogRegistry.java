/*
 * Writes every business log line to the local log and, when a callback is set, also passes it to
 * the app's BleLogCallback.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.common.utils.L;
import com.tuya.smart.android.ble.api.BleLogCallback;

/** Holds the app's business-log callback (one at a time) and hands it the SDK's log lines. */
public enum BleLogRegistry {
    INSTANCE;

    private volatile BleLogCallback logCallback;

    public void setLogCallback(BleLogCallback callback) {
        logCallback = callback;
    }

    public void log(String mac, String msg) {
        L.i("tyble_business", mac + " " + msg);
        // Read once, so a concurrent setLogCallback(null) can't empty it between the check and the
        // call.
        BleLogCallback callback = logCallback;
        if (callback != null) {
            callback.onLog(mac, msg);
        }
    }
}
