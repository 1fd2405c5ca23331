/*
 * Default ILogger that writes to android.util.Log. Verbose, info and debug calls are dropped
 * unless SmartInitializer.isDebug is true. The warning and error calls are never gated.
 */
package com.tuya.smart.api.logger;

import android.util.Log;

import com.calverex.smart.api.SmartInitializer;
import com.calverex.smart.api.logger.ILogger;

public class DefaultLogger implements ILogger {
    @Override
    public void v(String tag, String msg) {
        if (SmartInitializer.isDebug) {
            Log.v(tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (SmartInitializer.isDebug) {
            Log.i(tag, msg);
        }
    }

    @Override
    public void d(String tag, String msg) {
        if (SmartInitializer.isDebug) {
            Log.d(tag, msg);
        }
    }

    /**
     * Written through Log.d, whatever isDebug holds.
     */
    @Override
    public void w(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Written through Log.d, whatever isDebug holds.
     */
    @Override
    public void e(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
