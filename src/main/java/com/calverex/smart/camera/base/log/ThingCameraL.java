/*
 * Formats camera log messages and sends them to the shared builder's logger, skipping everything
 * when the builder's log switch is off. The simple calls prefix the message with the fixed tag.
 * The structured info call builds an auto-tagged message from the module, event, message and extra
 * arguments.
 */
package com.calverex.smart.camera.base.log;

import android.text.TextUtils;
import android.util.Log;

import com.calverex.smart.camera.base.ThingIPCBase;
import com.calverex.smart.camera.base.api.ILog;

public class ThingCameraL {
    private static final String TAG = "ThingCamera";
    private static final String TAG_AUTO = "[auto]";

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, TAG + ":" + msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, TAG + ":" + msg);
    }

    public static void i(String tag, String subTag, String eventName, String msg, String... args) {
        log(Log.INFO, tag, subTag, eventName, msg, args);
    }

    private static void log(int level, String tag, String module, String eventName, String msg, String... args) {
        StringBuilder builder = new StringBuilder(TAG_AUTO);
        builder.append(TAG).append("_").append(module);
        // msg is appended only when eventName is non-empty. For example, module play, event start,
        // msg ok and args 1 give [auto]ThingCamera_play:start_ok:1.
        if (!TextUtils.isEmpty(eventName)) {
            builder.append(":").append(eventName);
            if (!TextUtils.isEmpty(msg)) {
                builder.append("_").append(msg);
            }
        }
        for (String arg : args) {
            builder.append(":").append(arg);
        }
        log(level, tag, builder.toString());
    }

    private static void log(int level, String tag, String msg) {
        if (!ThingIPCBase.getBuilderInstance().isLogEnable()) {
            return;
        }
        ILog log = ThingIPCBase.getBuilderInstance().getLog();
        // Levels other than debug, info and error match no case and are dropped.
        switch (level) {
            case Log.DEBUG:
                log.d(tag, msg);
                break;
            case Log.INFO:
                log.i(tag, msg);
                break;
            case Log.ERROR:
                log.e(tag, msg);
                break;
        }
    }
}
