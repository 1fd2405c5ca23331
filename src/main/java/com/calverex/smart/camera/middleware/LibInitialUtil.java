/*
 * Starts the native camera stack, using a static flag so that a successful run is not repeated.
 * The fixed sequence first sets up the AV logger and wires it to forward native, APM and full-link
 * logs to StateServiceUtil. It then starts FFmpeg, the audio engine, the P2P layer, the camera SDK
 * manager and the camera engine, and finally gives the engine the cache directory as its log path.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.audioengine.ThingAudioEngineManager;
import com.calverex.smart.avlogger.ThingAvLoggerManager;
import com.calverex.smart.avlogger.api.ThingAvLoggerListener;
import com.calverex.smart.camera.ThingCameraEngine;
import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.chaos.middleware.StateServiceUtil;
import com.calverex.smart.camera.ffmpeg.FFmpegManager;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.sdk.ThingSdk;

public final class LibInitialUtil {

    public static final String logPath;

    static {
        // This is read when the class is first loaded, so the SDK application must already be
        // available at that point.
        String path = ThingSdk.getApplication().getCacheDir().getPath();
        logPath = path;
    }

    public static void initialize() {
        // The first check skips the lock once initialization has succeeded. The second check,
        // inside the lock, stops two callers that both saw false from running the sequence twice.
        if (!initialized) {
            synchronized (LibInitialUtil.class) {
                if (!initialized) {
                    try {
                        L.i("LibInitialUtil", "init");
                        ThingAvLoggerManager.init();
                        ThingAvLoggerManager.getInstance()
                                .initAvLogger(
                                        new ThingAvLoggerListener() {
                                    @Override
                                    public void onNativeLogSender(String data) {
                                        StateServiceUtil.sendNativeLog(data);
                                    }

                                    @Override
                                    public void onApmLogSender(String key, String logJsonStr) {
                                        StateServiceUtil.sendAPMLog(key, logJsonStr);
                                    }

                                    @Override
                                    public void onFullLinkLogSender(
                                            String traceId,
                                            String functionName,
                                            String methodName,
                                            String devId,
                                            String videoId,
                                            long time) {
                                        // The full-link arguments are passed in a different order
                                        // than received: the device and video ids come before the
                                        // function and method names.
                                        StateServiceUtil.sendFullLinkLog(
                                                traceId, devId, videoId, functionName, methodName, time);
                                    }
                                });
                        ThingAvLoggerManager.getInstance().setLogInterval(10);
                        FFmpegManager.init();
                        ThingAudioEngineManager.init();
                        ThingIPCSdk.getP2P();
                        ThingCameraSDKManager.init();
                        ThingCameraEngine.getInstance().initialize();
                        ThingCameraEngine.getInstance().setLogPath(logPath);
                        initialized = true;
                    } catch (Exception e) {
                        L.e("LoadLibUtil", "loadLibrary failed :" + e.getMessage());
                        // Leaving the flag false means a later call runs the whole sequence again,
                        // starting from the logger setup.
                        initialized = false;
                    }
                }
            }
        }
    }

    /**
     * Volatile so that the unlocked first check sees a value set inside the lock by another
     * thread.
     */
    public static volatile boolean initialized;
}
