/*
 * Static level wrappers that cannot be instantiated: debug, info and warn pass the tag and message
 * unchanged to L.d, L.i and L.w.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.common.utils.L;

/**
 * Log lines of the mesh and BLE command code, by level.
 */
public final class MeshLogger {

    private MeshLogger() {
    }

    public static void debug(String tag, String msg) {
        L.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        L.w(tag, msg);
    }
}
