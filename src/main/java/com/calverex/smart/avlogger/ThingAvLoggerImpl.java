/*
 * Implements the logger interface by forwarding each call unchanged to the matching static native
 * method in ThingAvLoggerJni and returning its result as is. Apart from the shared instance field,
 * the class holds no state of its own; ThingAvLoggerManager.getInstance fills that field on first
 * use. The native library has to be loaded before any method here runs, or the JVM throws
 * UnsatisfiedLinkError on the first native call.
 */
package com.calverex.smart.avlogger;

import com.calverex.smart.avlogger.api.ThingAvLoggerInterface;
import com.calverex.smart.avlogger.api.ThingAvLoggerListener;
import com.calverex.smart.avlogger.jni.ThingAvLoggerJni;

public class ThingAvLoggerImpl implements ThingAvLoggerInterface {
    /**
     * Public static slot for the shared object; it starts as null here and is assigned by
     * ThingAvLoggerManager.getInstance on its first call.
     */
    public static ThingAvLoggerImpl instance = null;

    @Override
    public String getVersion() {
        return ThingAvLoggerJni.GetVersion();
    }

    @Override
    public int initAvLogger(ThingAvLoggerListener listener) {
        return ThingAvLoggerJni.initAvLogger(listener);
    }

    @Override
    public int deInitAvLogger() {
        return ThingAvLoggerJni.deInitAvLogger();
    }

    @Override
    public int enableLogReport(boolean enable) {
        return ThingAvLoggerJni.enableLogReport(enable);
    }

    @Override
    public int enableDebug(boolean enable) {
        return ThingAvLoggerJni.enableDebug(enable);
    }

    @Override
    public int setLogInterval(int second) {
        // The interface name setLogInterval maps to the native method spelled setLogInterVal, and
        // the interval is passed in seconds.
        return ThingAvLoggerJni.setLogInterVal(second);
    }

    @Override
    public int enableFileDump(boolean enable) {
        return ThingAvLoggerJni.enableFileDump(enable);
    }

    @Override
    public int setCacheFolder(String data) {
        return ThingAvLoggerJni.setCacheFolder(data);
    }

    @Override
    public int setFileDumpFolder(String data) {
        return ThingAvLoggerJni.setFileDumpFolder(data);
    }

    @Override
    public boolean getDumpStatus() {
        return ThingAvLoggerJni.getDumpStatus();
    }

    @Override
    public int enableLocalLogFileRecord(boolean enable) {
        return ThingAvLoggerJni.enableLocalLogFileRecord(enable);
    }
}
