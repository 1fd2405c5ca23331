/*
 * Logging wrappers that forward each call to the common L logger at the same level with "[IPC] "
 * put before the tag. For example, tag "Player" is logged as "[IPC] Player".
 */
package com.tuya.smart.camera.utils.chaos;

/**
 * IPC用独立的L类，方便区分
 *
 */

public class L {
    public static final String IPC_PREFIX = "[IPC] ";

    public static void i(String tag, String log) {
        com.calverex.smart.android.common.utils.L.i(IPC_PREFIX + tag, log);
    }

    public static void d(String tag, String log) {
        com.calverex.smart.android.common.utils.L.d(IPC_PREFIX + tag, log);
    }

    public static void v(String tag, String log) {
        com.calverex.smart.android.common.utils.L.v(IPC_PREFIX + tag, log);
    }

    public static void w(String tag, String log) {
        com.calverex.smart.android.common.utils.L.w(IPC_PREFIX + tag, log);
    }

    public static void e(String tag, String log) {
        com.calverex.smart.android.common.utils.L.e(IPC_PREFIX + tag, log);
    }
    /**
     * Same as e above, but also passes the throwable on to the common logger.
     */
    public static void e(String tag, String log, Throwable throwable) {
        com.calverex.smart.android.common.utils.L.e(IPC_PREFIX + tag, log, throwable);
    }

}
