/*
 * Configures the media toolkit and loads the player's native libraries. A Builder collects a log
 * and a library loader and hands itself to ToolKit. build then runs init, while buildWithoutInit
 * leaves loading for later. init is synchronized and loads openh264, yuv and ThingMediaPlayerSDK
 * in that order, guarded by a volatile flag.
 */
package com.calverex.smart.mediaplayer;

import com.calverex.smart.mediaplayer.toolkit.ToolKit;
import com.calverex.smart.mediaplayer.toolkit.api.ILibLoader;
import com.calverex.smart.mediaplayer.toolkit.api.ILog;

public class ThingMediaPlayerManager {

    private static final String TAG = "ThingMediaPlayerManager";

    private static volatile boolean mIsLibLoaded = false;

    public static Builder Builder() {
        return new Builder();
    }

    public static synchronized void init() {
        loadLibraries();
    }

    private static void loadLibraries() {
        ToolKit.L().i(TAG, "loadLibrary ThingMediaPlayerManager libs");
        if (!mIsLibLoaded) {
            try {
                //加载播放依赖的库
                ToolKit.ILibLoader().loadLibrary("openh264");
                ToolKit.ILibLoader().loadLibrary("yuv");
                ToolKit.ILibLoader().loadLibrary("ThingMediaPlayerSDK");
                // The flag is set only after all three loads succeed. On failure it stays false,
                // so a later init starts again from the first library.
                mIsLibLoaded = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                ToolKit.L().e(TAG, "loadLibrary failed :" + e.getMessage());
                mIsLibLoaded = false;
            }
        }
    }

    public static class Builder {

        private ILog mILog;

        private ILibLoader mILibLoader;

        public Builder setILog(final ILog iLog) {
            this.mILog = iLog;
            return this;
        }

        public Builder setILibLoader(final ILibLoader iLibLoader) {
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
            // ToolKit receives this builder before init runs, so the log and loader calls made
            // during loading go through a ToolKit that already holds it.
            ToolKit.setToolKitBuilder(this);
            ThingMediaPlayerManager.init();
        }

        public void buildWithoutInit() {
            ToolKit.setToolKitBuilder(this);
        }
    }
}
