package com.calverex.smart.camera.ffmpeg;

import com.calverex.smart.camera.ffmpeg.toolkit.api.ILibLoader;
import com.calverex.smart.camera.ffmpeg.toolkit.api.ILog;

/**
 * Entry point for loading the native ffmpeg libraries, with loader and log configured through a
 * Builder.
 */
public class FFmpegManager {

    public static final String TAG = "FFmpegManager";

    /**
     * Volatile so a load finished on one thread is seen by others; set only after every library
     * has loaded.
     */
    public static volatile boolean mIsLibLoaded;

    /**
     * Each call returns a fresh Builder; nothing takes effect until build or buildWithoutInit
     * stores it.
     */
    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {

        public ILibLoader mILibLoader;

        public ILog mILog;

        /**
         * set lib loader
         *
         * @param loader lib loader
         * @return builder
         */
        public Builder setILibLoader(ILibLoader loader) {
            this.mILibLoader = loader;
            return this;
        }

        public Builder setILog(ILog log) {
            this.mILog = log;
            return this;
        }

        public ILibLoader getILibLoader() {
            return mILibLoader;
        }

        public ILog getILog() {
            return mILog;
        }

        /**
         * Stores this config before init so the libraries are loaded through the loader and log
         * set here.
         */
        public void build() {
            FFmpegConfigHolder.builder = this;
            init();
        }

        /**
         * stores this config without loading the libraries
         */
        public void buildWithoutInit() {
            FFmpegConfigHolder.builder = this;
        }

    }

    /**
     * if a custom lib loader is used to load the ffmpeg libs, it should be set before this is executed.
     * if System.loadLibrary is used, you do not need to set a lib loader
     */
    public synchronized static void init() {
        loadLibraries();
    }

    /**
     * loads the ffmpeg libs through the configured lib loader
     */
    public static void loadLibraries() {
        // Not synchronized itself; only init guards against two threads loading at once.
        FFmpegConfigHolder.getLog().i(TAG, "loadLibrary ffmpeg libs");
        if (!mIsLibLoaded) {
            try {
                // Dependencies load first and the wrapper last, so each library's own dependencies
                // are already present when it loads.
                FFmpegConfigHolder.getLibLoader().loadLibrary("avutil");
                FFmpegConfigHolder.getLibLoader().loadLibrary("avcodec");
                FFmpegConfigHolder.getLibLoader().loadLibrary("avfilter");
                FFmpegConfigHolder.getLibLoader().loadLibrary("avformat");
                FFmpegConfigHolder.getLibLoader().loadLibrary("swresample");
                FFmpegConfigHolder.getLibLoader().loadLibrary("swscale");
                FFmpegConfigHolder.getLibLoader().loadLibrary("ThingFFmpegWrapper");
                mIsLibLoaded = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                FFmpegConfigHolder.getLog().e(TAG, "loadLibrary failed :" + e.getMessage());
                mIsLibLoaded = false;
            }
        }
    }

}
