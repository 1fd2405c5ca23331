/*
 * Thin wrapper over android.util.Log with one process-wide switch. Verbose and debug calls check
 * the switch, while info, warning and error always write. So logJson follows the switch, and
 * logInLocal and logServer do not. Every message passes through String.valueOf, so a null message
 * is written as the text null.
 */
package com.calverex.smart.android.common.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * The SDK's log: every message goes to android.util.Log under its tag. Verbose and debug
 * messages are written only while logging is on ({@link #getLogStatus()}).
 */
public class L {

    /**
     * Volatile, so a switch set on one thread is seen by logging calls on every other; logging
     * starts on.
     */
    private static volatile boolean sLogOn = true;

    public static boolean getLogStatus() {
        return sLogOn;
    }

    public static void setLogSwitcher(boolean on) {
        sLogOn = on;
    }

    public static void v(String tag, String msg) {
        if (sLogOn) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (sLogOn) {
            Log.v(tag, String.valueOf(msg), tr);
        }
    }

    public static void d(String tag, String msg) {
        if (sLogOn) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sLogOn) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * A JSON text, written at debug level.
     */
    public static void logJson(String tag, String json) {
        d(tag, json);
    }

    /**
     * A message meant for the local log only.
     */
    public static void logInLocal(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * A statistics record for the cloud log; here it is written to the local log.
     */
    public static void logServer(String tag, JSONObject json) {
        // fastjson's toJSONString gives compact JSON text; a null record is written as null.
        i(tag, json == null ? "null" : json.toJSONString());
    }
}
