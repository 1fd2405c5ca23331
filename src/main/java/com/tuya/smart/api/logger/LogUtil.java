/*
 * Static logging facade that forwards every call to one shared ILogger. The static initializer
 * installs a DefaultLogger. setLogger replaces it.
 */
package com.tuya.smart.api.logger;

import com.calverex.smart.api.logger.ILogger;

public class LogUtil {

    private static ILogger sLogger;

    static {
        sLogger = new DefaultLogger();
    }

    public static void setLogger(ILogger logger) {
        // A null logger is ignored, so sLogger is never null and the forwarding methods can call
        // it without a check.
        if (logger == null) return;
        sLogger = logger;
    }

    public static void v(String tag, String msg) {
        sLogger.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        sLogger.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        sLogger.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        sLogger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        sLogger.e(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        sLogger.w(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        sLogger.e(tag, msg, tr);
    }
}
