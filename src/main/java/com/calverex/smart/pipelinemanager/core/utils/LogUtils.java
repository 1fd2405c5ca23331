/*
 * Wraps the shared logger under one tag and adds a prefix to each message; throwE builds the same
 * error prefix but throws a RuntimeException instead of logging.
 */
package com.calverex.smart.pipelinemanager.core.utils;

import com.calverex.smart.api.logger.LogUtil;

public class LogUtils {


    private static final String TAG = "PipelineManager";
    public static void e(String text) {
        LogUtil.e(TAG, String.format("PipelineManager ERROR :>>> %s", text));
    }

    public static void d(String text) {
        LogUtil.d(TAG, String.format("PipelineManager :>>> %s", text));
    }

    /**
     * Never returns normally; every call ends in a RuntimeException.
     */
    public static void throwE(String text) {

        throw new RuntimeException(String.format("PipelineManager ERROR :>>> %s", text));
    }
}
