/*
 * Static logging helpers that send each message to the matching android.util.Log level under one
 * fixed tag, so all library output can be filtered together.
 */
package com.tuya.sdk.blelib.utils;

import android.util.Log;

/** Log of the Bluetooth client library; writes to logcat under one tag. */
public final class BluetoothLog {
    private static final String TAG = "tyble_blelib";

    private BluetoothLog() {
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
