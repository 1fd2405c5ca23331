/*
 * Passes ILog calls to android.util.Log under one switch that every method checks first, so
 * setLogEnabled takes effect from the next call; messages dropped while off are not kept for
 * later.
 */
package com.calverex.smart.camera.v2;

import android.util.Log;

import com.calverex.smart.camera.toolkit.api.ILog;

/**
 * Logging is off by default. Every method does nothing until setLogEnabled(true) is called.
 */
public class LogImpl implements ILog {
    /**
     * This is a plain field with no synchronization, so a change made on one thread may not be
     * seen at once by others.
     */
    public boolean mLogEnabled = false;

    @Override
    public void i(String str, String log) {
        // Checked before anything else, so a disabled logger costs one field read and never
        // touches Log.
        if (!mLogEnabled) {
            return;
        }
        Log.i(str, log);
    }

    @Override
    public void d(String str, String log) {
        if (!mLogEnabled) {
            return;
        }
        Log.d(str, log);
    }

    @Override
    public void e(String str, String log) {
        if (!mLogEnabled) {
            return;
        }
        Log.e(str, log);
    }

    @Override
    public void e(String str, String log, Throwable throwable) {
        if (!mLogEnabled) {
            return;
        }
        // The throwable is not passed to Log.e, so its stack trace is not written.
        Log.e(str, log);
    }

    @Override
    public void v(String str, String log) {
        if (!mLogEnabled) {
            return;
        }
        Log.v(str, log);
    }

    @Override
    public void w(String str, String log) {
        if (!mLogEnabled) {
            return;
        }
        Log.w(str, log);
    }

    @Override
    public void setLogEnabled(boolean enable) {
        mLogEnabled = enable;
    }
}
