/*
 * Static logging calls that each forward unchanged to the ILogger held in sLogger. setLogger swaps
 * that logger for the whole process, and every call made after the swap goes to the new one.
 */
package com.calverex.smart.api.logger;

import android.util.Log;

/**
 * The framework's log facade: every call goes to one {@link ILogger}, by default one that writes
 * to android.util.Log.
 */
public class LogUtil {

    /**
     * volatile, so a logger set on one thread is used by log calls on every other thread; it
     * starts as the android.util.Log back end below, so logging works before any setLogger call.
     */
    private static volatile ILogger sLogger = new ILogger() {
        @Override
        public void v(String tag, String msg) {
            // String.valueOf turns a null message into the text "null" instead of passing null on
            // to Log.
            Log.v(tag, String.valueOf(msg));
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        @Override
        public void d(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        @Override
        public void w(String tag, String msg, Throwable tr) {
            Log.w(tag, String.valueOf(msg), tr);
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    };

    /**
     * Replaces the back end; null is ignored.
     */
    public static void setLogger(ILogger logger) {
        // Keeping the current logger on null means sLogger is never null, so the forwarding calls
        // below can use it without a check.
        if (logger != null) {
            sLogger = logger;
        }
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

    public static void w(String tag, String msg, Throwable tr) {
        sLogger.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        sLogger.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        sLogger.e(tag, msg, tr);
    }
}
