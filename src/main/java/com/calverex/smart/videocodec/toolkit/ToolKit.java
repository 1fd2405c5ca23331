/*
 * Static access point that gives the video codec code a logger and a native library loader, both
 * taken from one shared VideoCodecManager.Builder. The builder comes from setToolKitBuilder or is
 * created lazily on first use. When the builder holds no logger or loader, each call returns a new
 * default implementation.
 */
package com.calverex.smart.videocodec.toolkit;

import com.calverex.smart.videocodec.VideoCodecManager;
import com.calverex.smart.videocodec.toolkit.api.ILibLoader;
import com.calverex.smart.videocodec.toolkit.api.ILog;
import com.calverex.smart.videocodec.toolkit.impl.LibLoaderImpl;
import com.calverex.smart.videocodec.toolkit.impl.LogImpl;

public final class ToolKit {

    private ToolKit() {
    }

    private static VideoCodecManager.Builder builder;

    public static void setToolKitBuilder(VideoCodecManager.Builder builder) {
        ToolKit.builder = builder;
    }

    private static VideoCodecManager.Builder getBuilder() {
        if (builder == null) {
            builder = VideoCodecManager.Builder();
        }
        return builder;
    }

    public static ILog L() {
        ILog log = getBuilder().getILog();
        if (log == null) {
            return new LogImpl();
        }
        return log;
    }

    public static ILibLoader ILibLoader() {
        ILibLoader libLoader = getBuilder().getILibLoader();
        if (libLoader == null) {
            return new LibLoaderImpl();
        }
        return libLoader;
    }
}
