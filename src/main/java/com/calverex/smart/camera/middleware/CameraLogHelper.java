package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.utils.chaos.L;

public final class CameraLogHelper {

    /**
     * The channel is appended with no separator: "open" and 2 log "open2".
     */
    public static void log(String msg, int channel, String tag) {
        L.i(tag, new StringBuilder(msg).append(channel).toString());
    }
}
