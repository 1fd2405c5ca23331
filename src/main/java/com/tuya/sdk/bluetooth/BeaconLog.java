/*
 * Static pass-throughs for mesh-link logging: each method hands its tag and message unchanged to
 * the same-level method of L, and the private constructor keeps the class from being instantiated.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.common.utils.L;

/** Log lines of the mesh link (beacons, transport, segment acks). */
public final class BeaconLog {

    private BeaconLog() {
    }

    public static void d(String tag, String msg) {
        L.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        L.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        L.e(tag, msg);
    }
}
