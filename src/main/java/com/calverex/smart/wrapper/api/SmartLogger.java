/*
 * Adapts the ILogger interface to L by forwarding each level to the method of L with the same
 * name.
 */
package com.calverex.smart.wrapper.api;

import android.util.Log;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.logger.ILogger;

@Deprecated
public class SmartLogger implements ILogger {
    @Override
    public void v(String TAG, String msg) {
        L.v(TAG, msg);
    }

    @Override
    public void i(String TAG, String msg) {
        L.i(TAG, msg);
    }

    @Override
    public void d(String TAG, String msg) {
        L.d(TAG, msg);
    }

    @Override
    public void w(String TAG, String msg) {
        L.w(TAG, msg);
    }

    @Override
    public void e(String TAG, String msg) {
        L.e(TAG, msg);
    }

    @Override
    public void w(String TAG, String msg, Throwable tr) {
        // The throwable is not passed on: its stack trace is turned into text and appended after a
        // newline, so L receives one combined message.
        L.w(TAG, msg + "\n" + Log.getStackTraceString(tr));
    }

    @Override
    public void e(String TAG, String msg, Throwable tr) {
        L.e(TAG, msg + "\n" + Log.getStackTraceString(tr));
    }
}
