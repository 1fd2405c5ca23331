package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.utils.chaos.L;

public final class CameraLogHelper {

    /**
     * The channel is appended with no separator: "open" and 2 log "open2".
     */
    public static void log(String msg, int channel, String tag) {
        L.i(tag, new StringBuilder(msg).append(channel).toString());
    }

    /** Logs a value of a camera operation (the message followed by the value). */
    public static void logValue(String msg, int value, String tag) {
        log(msg, value, tag);
    }

    /** Logs the result code of a camera operation. */
    public static void logResult(String msg, int result, String tag) {
        log(msg, result, tag);
    }

    /** Logs a message with a value. */
    public static void logWithValue(String msg, int value, String tag) {
        log(msg, value, tag);
    }
}
