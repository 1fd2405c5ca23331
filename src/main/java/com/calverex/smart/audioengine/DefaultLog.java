/*
 * Implements the engine's logger by passing each call unchanged to the android.util.Log method of
 * the same level. The three-argument error call also logs the throwable's stack trace.
 */
package com.calverex.smart.audioengine;

import android.util.Log;

import com.calverex.smart.audioengine.toolkit.api.ILog;

/**
 * The audio engine's logger when the host sets none: writes to android.util.Log.
 */
public class DefaultLog implements ILog {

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
