/*
 * Forwards log calls to L only while a global switch is on, and drops any call whose tag or
 * message is null.
 */
package com.calverex.smart.utils;

import com.calverex.smart.android.common.utils.L;

/**
 * @deprecated
 */
@Deprecated
public final class SmartLog {
    /**
     * Starts as true through the static block. setLogSwitcher changes it for every caller at once,
     * since it is a single static field.
     */
    private static boolean isLogOn;

    static {
        isLogOn = true;
    }

    public static boolean getLogStatus() {
        return isLogOn;
    }

    public static void setLogSwitcher(boolean logSwitcher) {
        isLogOn = logSwitcher;
    }

    public static void d(String tag, String info) {
        // All five level methods share this check, so a false switch silences them all.
        if (tag != null && info != null && isLogOn) {
            L.d(tag, info);
        }
    }

    public static void e(String tag, String info) {
        if (tag != null && info != null && isLogOn) {
            L.e(tag, info);
        }
    }

    public static void i(String tag, String info) {
        if (tag != null && info != null && isLogOn) {
            L.i(tag, info);
        }
    }

    public static void v(String tag, String info) {
        if (tag != null && info != null && isLogOn) {
            L.v(tag, info);
        }
    }

    public static void w(String tag, String info) {
        if (tag != null && info != null && isLogOn) {
            L.w(tag, info);
        }
    }


}
