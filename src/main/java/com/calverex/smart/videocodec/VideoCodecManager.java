/*
 * Sets up the video codec SDK: callers fill a Builder with a logger and a library loader, and
 * build() registers that builder with ToolKit and then loads the native libraries. Loading is
 * skipped once an earlier attempt has succeeded.
 */
package com.calverex.smart.videocodec;

import com.calverex.smart.videocodec.toolkit.ToolKit;
import com.calverex.smart.videocodec.toolkit.api.ILibLoader;
import com.calverex.smart.videocodec.toolkit.api.ILog;

/**
 * 视频编解码SDK
 */

public class VideoCodecManager {
    private static final String TAG = "VideoCodecManager";
    /**
     * Set to true only after both libraries have loaded. A failure leaves it false, so the next
     * build() tries the whole load again.
     */
    private static volatile boolean mIsLibLoaded = false;

    /**
     * A static factory named like the class; each call returns a fresh, empty Builder.
     */
    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        private ILog mILog;
        private ILibLoader mILibLoader;

        public Builder setILog(ILog iLog) {
            this.mILog = iLog;
            return this;
        }

        public Builder setILibLoader(ILibLoader iLibLoader) {
            this.mILibLoader = iLibLoader;
            return this;
        }

        public ILog getILog() {
            return mILog;
        }

        public ILibLoader getILibLoader() {
            return mILibLoader;
        }

        public void build() {
            // This must come before init(), because loadLibraries fetches both the logger and the
            // loader through ToolKit.
            ToolKit.setToolKitBuilder(this);
            init();
        }
    }

    private static void init() {
        loadLibraries();
    }

    private static void loadLibraries() {
        ToolKit.L().i(TAG, "loadLibrary videoCodecSDK libs");
        if (!mIsLibLoaded) {
            try {
                ILibLoader pLoader = ToolKit.ILibLoader();
                pLoader.loadLibrary("openh264");
                pLoader.loadLibrary("ThingVideoCodecSDK");
                mIsLibLoaded = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                ToolKit.L().e(TAG, "loadLibrary failed :" + e.getMessage());
                mIsLibLoaded = false;
            }
        }
    }
}
