/*
 * Sets up the camera SDK. A lazily created, process-wide Builder holds a library loader, a logger
 * and a stat-event sink. Each one falls back to LibLoaderImpl, LogImpl or StatEventImpl when none
 * was set. Calling Builder().build() or init() initialises OpenSSL first and then loads the native
 * camera libraries through the builder's loader. Custom implementations therefore have to be set
 * on the builder before build() or init() if the library load should use them.
 */
package com.calverex.smart.camera;

import com.thing.smart.openssl.ThingOpensslManager;
import com.calverex.smart.camera.toolkit.api.ILibLoader;
import com.calverex.smart.camera.toolkit.api.ILog;
import com.calverex.smart.camera.toolkit.api.IStatEvent;
import com.calverex.smart.camera.v2.LibLoaderImpl;
import com.calverex.smart.camera.v2.StatEventImpl;
import com.calverex.smart.camera.v2.LogImpl;

public class ThingCameraSDKManager {

    private final static String TAG = "CameraSDKManager";

    /**
     * Set to true only after all six libraries load. A failure leaves it false, so a later init()
     * retries the whole sequence from the first library.
     */
    private static volatile boolean mIsLibLoaded = false;

    private static volatile Builder builder = null;

    private static void loadLibraries() {
        ThingCameraSDKManager.Builder().getILog().i(TAG, "loadLibrary camera libs");

        if (!mIsLibLoaded) {
            try {
                // Libraries load in this fixed order. If one throws, the ones after it are not
                // tried in this pass.
                ThingCameraSDKManager.Builder().getILibLoader().loadLibrary("yuv");
                ThingCameraSDKManager.Builder().getILibLoader().loadLibrary("openh264");
                ThingCameraSDKManager.Builder().getILibLoader().loadLibrary("ThingAvLogSDK");
                ThingCameraSDKManager.Builder().getILibLoader().loadLibrary("ThingAudioEngineSDK");
                ThingCameraSDKManager.Builder().getILibLoader().loadLibrary("ThingCameraSDK");
                ThingCameraSDKManager.Builder().getILibLoader().loadLibrary("ThingVideoCodecSDK");

                mIsLibLoaded = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                ThingCameraSDKManager.Builder().getILog().e(TAG, "loadLibrary failed :" + e.getMessage());
                mIsLibLoaded = false;
            }
        }
    }

    public static Builder Builder() {
        // Double-checked locking. The volatile field lets other threads see a fully constructed
        // Builder, and the second check stops two threads from each creating one.
        if (builder == null) {
            synchronized (ThingCameraSDKManager.class) {
                if (builder == null) {
                    builder = new Builder();
                }
            }
        }
        return builder;
    }

    /**
     * Synchronized so that concurrent init() calls run the OpenSSL setup and library load one
     * after another, never at the same time.
     */
    public synchronized static void init() {
        ThingOpensslManager.init();//openssl
        loadLibraries();
    }

    public void setLogEnabled(boolean enable) {
        ILog iLog = ThingCameraSDKManager.Builder().getILog();
        if (iLog != null) {
            iLog.setLogEnabled(enable);
        }
    }

    public static class Builder {

        private ILibLoader mILibLoader = null;

        private ILog mILog = null;

        private IStatEvent mIStatEvent = null;

        public Builder setILibLoader(ILibLoader mILibLoader) {
            this.mILibLoader = mILibLoader;
            return this;
        }

        public Builder setILog(ILog mILog) {
            this.mILog = mILog;
            return this;
        }

        public Builder setIStatEvent(IStatEvent mIStatEvent) {
            this.mIStatEvent = mIStatEvent;
            return this;
        }

        /**
         * Leaves the configured builder in place without calling init(). The native libraries load
         * only when init() or build() is called later.
         */
        public void buildWithoutInit() {
            //nothing to do
        }

        public void build() {
            ThingCameraSDKManager.init();
        }

        public IStatEvent getIStatEvent() {
            // Each getter creates its default on first access and keeps it. A setter called
            // afterwards replaces that default only for later callers, not for objects already
            // handed out.
            if (mIStatEvent == null) {
                mIStatEvent = new StatEventImpl();
            }
            return mIStatEvent;
        }

        public ILibLoader getILibLoader() {
            if (mILibLoader == null) {
                mILibLoader = new LibLoaderImpl();
            }
            return mILibLoader;
        }

        public ILog getILog() {
            if (mILog == null) {
                mILog = new LogImpl();
            }
            return mILog;
        }
    }
}
