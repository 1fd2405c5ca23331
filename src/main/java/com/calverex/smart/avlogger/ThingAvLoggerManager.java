/*
 * Entry point for the logger. init loads the ThingAvLogSDK native library once, through the loader
 * that ToolKit resolves. getInstance lazily creates the shared ThingAvLoggerImpl. The nested
 * Builder lets callers supply their own log, stat-event and library-loader objects, and build
 * installs it in ToolKit. So build has to run before init if a custom loader or logger is to be
 * used for the load.
 */
package com.calverex.smart.avlogger;

import com.calverex.smart.avlogger.api.ThingAvLoggerInterface;
import com.calverex.smart.avlogger.toolkit.ToolKit;
import com.calverex.smart.avlogger.toolkit.api.ILibLoader;
import com.calverex.smart.avlogger.toolkit.api.ILog;
import com.calverex.smart.avlogger.toolkit.api.IStatEvent;
import com.calverex.smart.avlogger.toolkit.impl.LibLoaderImpl;
import com.calverex.smart.avlogger.toolkit.impl.LogImpl;

public class ThingAvLoggerManager {
    public final static String TAG = "AvLoggerManager";
    /**
     * Volatile flag that loadLibraries reads and sets; it stays false after a failed load, so a
     * later call tries to load again.
     */
    public volatile static boolean mIsLibLoaded =false;


    public static ThingAvLoggerInterface getInstance() {
        if (ThingAvLoggerImpl.instance == null) {
            ThingAvLoggerImpl.instance = new ThingAvLoggerImpl();
        }
        return ThingAvLoggerImpl.instance;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static void init() {
        loadLibraries();
    }

    public static void loadLibraries() {
        if (!mIsLibLoaded) {
            try {
                ToolKit.ILibLoader().loadLibrary("ThingAvLogSDK");
                mIsLibLoaded = true;
            }catch (Exception | UnsatisfiedLinkError e){
                ToolKit.L().e(TAG, "loadLibrary failed :" + e.getMessage());
                mIsLibLoaded = false;
            }
        }
    }

    public static class Builder {
        public IStatEvent mIStatEvent;

        public ILog mILog;
        public ILibLoader mILibLoader;
        public Builder setIStatEvent(IStatEvent IStatEvent) {
            mIStatEvent = IStatEvent;
            return this;
        }

        public Builder setILog(ILog ILog) {
            mILog = ILog;
            return this;
        }

        public Builder setILibLoader(ILibLoader ILibLoader) {
            mILibLoader = ILibLoader;
            return this;
        }

        public void build() {
            ToolKit.setToolKitBuilder(this);
        }

        /**
         * When no logger was set, this creates a LogImpl on the first request and keeps it, so
         * later calls return the same object.
         */
        public ILog getILog() {
            if (mILog == null) {
                mILog = new LogImpl();
            }
            return mILog;
        }

        /**
         * Same lazy default as getILog: a LibLoaderImpl is created once and cached when none was
         * supplied.
         */
        public ILibLoader getILibLoader() {
            if (mILibLoader == null) {
                mILibLoader = new LibLoaderImpl();
            }
            return mILibLoader;
        }

    }
}
