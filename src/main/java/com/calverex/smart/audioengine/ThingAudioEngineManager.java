/*
 * Holds process-wide audio engine configuration and native-library loading. One lazily created
 * Builder collects the logger, the library loader and the audio source. AudioEngineLogs and
 * loadLibraries read from that shared instance, so settings take effect only when made on the
 * object returned by Builder(). build() loads the two native libraries and records success in
 * mIsLibLoaded, so later calls skip loading. getInstance hands out the single engine wrapper.
 */
package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.api.ThingAudioEngineInterface;
import com.calverex.smart.audioengine.toolkit.api.ILibLoader;
import com.calverex.smart.audioengine.toolkit.api.ILog;

public class ThingAudioEngineManager {
    public static final String TAG = "AudioEngineManager";

    /**
     * Volatile so the double-checked creation in Builder() publishes a fully constructed object to
     * other threads.
     */
    public static volatile Builder builder;
    public static volatile boolean mIsLibLoaded = false;

    public static ThingAudioEngineInterface getInstance() {
        if (ThingAudioEngineImpl.instance == null) {
            ThingAudioEngineImpl.instance = new ThingAudioEngineImpl();
        }
        return ThingAudioEngineImpl.instance;
    }

    public static void loadLibraries() {
        AudioEngineLogs.getLogger().i(TAG, "loadLibrary ThingAudioEngineSDK libs");
        if (!mIsLibLoaded) {
            try {
                ILibLoader libLoader = Builder().getILibLoader();
                if (libLoader == null) {
                    libLoader = new SystemLibLoader();
                }
                libLoader.loadLibrary("ThingAvLogSDK");
                libLoader.loadLibrary("ThingAudioEngineSDK");
                mIsLibLoaded = true;
            }catch (Exception | UnsatisfiedLinkError e) {
                AudioEngineLogs.getLogger().e(TAG, "loadLibrary failed :" + e.getMessage());
                mIsLibLoaded = false;
            }
        }
    }

    public static Builder Builder() {
        if (builder == null) {
            synchronized (ThingAudioEngineManager.class) {
                if (builder == null) {
                    builder = new Builder();
                }
            }
        }
        return builder;

    }

    public static void init() {
        loadLibraries();
    }

    public static class Builder {

        public ILog mILog;
        public ILibLoader mILibLoader;
        public int mAudioSource = -1;

        public Builder() {
        }

        public Builder setILog(ILog logImpl) {
            mILog = logImpl;
            return this;
        }

        public Builder setILibLoader(ILibLoader loaderImpl) {
            mILibLoader = loaderImpl;
            return this;
        }

        public Builder setAudioSource(int audioSource) {
            mAudioSource = audioSource;
            return this;
        }

        public void build() {
            init();
        }

        /**
         * The setters already wrote into this builder, so this returns without loading the native
         * libraries.
         */
        public void buildWithoutInit() {

        }

        //Getters
        public ILog getILog() {
            return mILog;
        }

        public ILibLoader getILibLoader() {
            return mILibLoader;
        }

        public int getAudioSource() {
            return mAudioSource;
        }


    }
}
