/*
 * Supplies the native-library loader and the log from the static builder that
 * FFmpegManager.Builder stores. If no builder was set, it lazily creates an empty one. When the
 * builder leaves a member unset, it falls back to SystemLibLoader or DefaultLog.
 */
package com.calverex.smart.camera.ffmpeg;

import com.calverex.smart.camera.ffmpeg.toolkit.api.ILibLoader;
import com.calverex.smart.camera.ffmpeg.toolkit.api.ILog;

/**
 * Holds the active builder and falls back to default loader and log.
 */
public final class FFmpegConfigHolder {

    public static FFmpegManager.Builder builder;

    public static ILibLoader getLibLoader() {
        if (builder == null) {
            builder = FFmpegManager.Builder();
        }
        ILibLoader loader = builder.getILibLoader();
        // The fallback is created on every call and is not stored back into the builder.
        loader = loader == null ? new SystemLibLoader() : loader;
        return loader;
    }

    public static ILog getLog() {
        if (builder == null) {
            builder = FFmpegManager.Builder();
        }

        ILog log = builder.getILog();
        log = log == null ? new DefaultLog() : log;
        return log;
    }

}
