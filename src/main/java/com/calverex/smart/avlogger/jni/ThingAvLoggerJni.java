/*
 * Static native declarations behind ThingAvLoggerImpl; they resolve only after
 * ThingAvLoggerManager.loadLibraries has loaded the native library, otherwise calls throw
 * UnsatisfiedLinkError.
 */
package com.calverex.smart.avlogger.jni;

import com.calverex.smart.avlogger.api.ThingAvLoggerListener;

public class ThingAvLoggerJni {

    // get version
    public static native String GetVersion();

    public static native int initAvLogger(ThingAvLoggerListener listener);

    public static native int deInitAvLogger();

    public static native int enableLogReport(boolean enable);

    public static native int enableFileDump(boolean enable);

    public static native int setCacheFolder(String data);

    public static native int setFileDumpFolder(String data);

    public static native boolean getDumpStatus();

    public static native int enableDebug(boolean enable);

    public static native int enableLocalLogFileRecord(boolean enable);

    /**
     * Spelled setLogInterVal; ThingAvLoggerImpl.setLogInterval forwards its seconds value here.
     */
    public static native int setLogInterVal(int second);
}
