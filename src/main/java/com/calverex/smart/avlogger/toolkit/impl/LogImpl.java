/*
 * Implements the AV logger by passing each call unchanged to the android.util.Log method of the
 * same level. The three-argument error call also logs the throwable's stack trace.
 */
package com.calverex.smart.avlogger.toolkit.impl;

import android.util.Log;

import com.calverex.smart.avlogger.toolkit.api.ILog;

/**
 * The AV logger's default logger: writes to android.util.Log.
 */
public class LogImpl implements ILog {

    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
