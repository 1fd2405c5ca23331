/*
 * Sends the toolkit's logging calls to android.util.Log, with one flag that silences every level
 * at once. Each level method returns before logging while the flag is off, and setLogEnabled is
 * the only method that changes it.
 */
package com.calverex.smart.p2p;

import android.util.Log;

import com.calverex.smart.p2p.toolkit.api.ILog;

public class AndroidLogger implements ILog {

    /**
     * Starts as false, so nothing is written until setLogEnabled(true) has been called.
     */
    public boolean enabled;

    @Override
    public void d(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        if (!enabled) {
            return;
        }
        Log.e(tag, msg, e);
    }

    @Override
    public void i(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.i(tag, msg);
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void v(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.v(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.w(tag, msg);
    }

}
