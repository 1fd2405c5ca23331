/*
 * Each method reads the installed logger once, then either forwards the call to it or writes
 * through android.util.Log. v and d first ask debug(), while w and e always write.
 */
package com.calverex.utilscore.logger;

import android.util.Log;

/**
 * Log facade of the core utilities: every call goes to the {@link ILogger} set by the app (else
 * to android.util.Log). Verbose and debug messages are written only in debug mode.
 */
public class ThingLogUtil {

    /**
     * Volatile so a logger set on one thread is seen by all; null means falling back to
     * android.util.Log.
     */
    private static volatile ILogger sLogger;

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    private static boolean debug() {
        ILogger logger = sLogger;
        // With no logger installed this is true, so verbose and debug messages go to
        // android.util.Log.
        return logger == null || logger.isDebug();
    }

    public static void v(String tag, String msg) {
        if (!debug()) {
            return;
        }
        // Copied to a local so that a setLogger(null) between the check and the call cannot cause
        // a call on null.
        ILogger logger = sLogger;
        if (logger != null) {
            logger.v(tag, msg);
        } else {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (!debug()) {
            return;
        }
        ILogger logger = sLogger;
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }


    public static void w(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.w(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.w(tag, msg, tr);
        } else {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg, tr);
        } else {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
