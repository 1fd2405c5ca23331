/*
 * Routes Matter log lines to the SDK log at info level and reads the one system property that
 * orders discovery.
 */
package com.calverex.sdk.matterlib;

import com.calverex.smart.android.common.utils.L;

/**
 * The Matter flow's log, written through the SDK log (L) at info level, and the switch that makes
 * discovery try mDNS before BLE: the system property thing.matter.nsd.first ("true" turns it on).
 */
public final class MatterLogger {

    public static final String NSD_FIRST_PROPERTY = "thing.matter.nsd.first";

    private MatterLogger() {
    }

    public static void log(String tag, String message) {
        L.i(tag, message);
    }

    public static void log(String tag, String message, Throwable throwable) {
        L.i(tag, message, throwable);
    }

    public static boolean shouldDiscoverNsdFirst() {
        // An absent property reads as "false". parseBoolean ignores case, so TRUE turns it on,
        // while any other text, such as yes, leaves it off.
        return Boolean.parseBoolean(System.getProperty(NSD_FIRST_PROPERTY, "false"));
    }
}
