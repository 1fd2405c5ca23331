/*
 * Routes debug, info and error messages to a host-supplied ILog, passing the same level numbers as
 * android.util.Log. When none is set, messages go straight to logcat.
 */
package com.calverex.smart.ipc.yuv.monitor.utils.log;

import android.util.Log;

/**
 * The YUV monitor's log: written to logcat, or to the ILog that the host sets.
 */
public final class L {

    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int ERROR = Log.ERROR;

    /**
     * volatile so that a setLog on one thread is seen by loggers on other threads. setLog(null)
     * returns output to logcat.
     */
    private static volatile ILog log;

    private L() {
    }

    public static void setLog(ILog iLog) {
        log = iLog;
    }

    public static void d(String tag, String msg) {
        write(DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(ERROR, tag, msg);
    }

    private static void write(int level, String tag, String msg) {
        // Read once, so the null check and the call use the same sink.
        ILog l = log;
        if (l != null) {
            l.log(level, tag, msg);
        } else {
            // A null tag falls back to a fixed tag, and a null message is written as empty.
            Log.println(level, tag == null ? "YUVMonitor" : tag, msg == null ? "" : msg);
        }
    }
}
