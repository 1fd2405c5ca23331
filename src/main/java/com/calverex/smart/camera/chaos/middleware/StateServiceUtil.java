/*
 * Static gateway that forwards camera statistics and log calls to a single `ICameraStatEvent`. The
 * sink is either injected through `setStatEvent` or resolved lazily from the SDK core on first
 * use. Every forwarder resolves the sink through `getService` and does nothing when none is
 * available, so calls made before the SDK core exists are dropped rather than queued. Native logs
 * also pass through a separate on/off switch.
 */
package com.calverex.smart.camera.chaos.middleware;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraStatEvent;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;

import java.util.Map;

public final class StateServiceUtil {
    private StateServiceUtil() {
    }

    /**
     * Cached sink shared by all forwarders; it stays null until injected or found through
     * `ThingIPCSdk`.
     */
    private static ICameraStatEvent event;

    /**
     * When true, `sendNativeLog` discards its input; the other log methods ignore this flag.
     */
    private static boolean sIsInterceptNativeLog;

    /**
     * An injected sink replaces any cached one. Passing null clears the cache, so the next call
     * looks the sink up from the SDK core again.
     */
    public static void setStatEvent(ICameraStatEvent statEvent) {
        event = statEvent;
    }

    /**
     * A lookup that finds no camera instance leaves `event` null, so each later call tries the
     * lookup again until it succeeds.
     */
    private static ICameraStatEvent getService() {
        if (event == null) {
            IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
            if (cameraInstance != null) {
                event = cameraInstance.getBuilderInstance().getStatEvent();
            }
        }
        return event;
    }

    public static String getClientTraceId(String devId) {
        // Without a sink, the literal "sdk" is returned as the trace id instead of null.
        return getService() != null ? getService().getClientTraceId(devId) : "sdk";
    }

    public static String getConnectTraceId(String devId) {
        return getService() != null ? getService().getConnectTraceId(devId) : "sdk";
    }

    public static void sendFullLinkStartLog(String tag, Object extra) {
        if (getService() != null) {
            getService().sendFullLinkStartLog(tag, extra);
        }
    }


    public static void sendFullLinkLog(String tag, String extra, Object pageStepName, String status, String content, long costTime) {
        if (getService() != null) {
            getService().sendFullLinkLog(tag, extra, pageStepName, status, content, costTime);
        }
    }

    public static void sendConnectFullLinkLog(String tag, String extra, Object pageStepName,
                                              String status, String content) {
        if (getService() != null) {
            getService().sendConnectFullLinkLog(tag, extra, pageStepName, status, content);
        }
    }

    public static void sendCameraLog(String key, Map<String, Object> data) {
        if (getService() != null) {
            getService().sendCameraLog(key, data);
        }
    }

    public static void sendIPCSDKVisionLog(String data) {
        if (getService() != null) {
            getService().sendIPCSDKVisionLog(data);
        }
    }

    public static void sendIPCExtraDataLog(Map<String, Object> data) {
        if (getService() != null) {
            getService().sendIPCExtraDataLog(data);
        }
    }

    public static void sendLog(String data) {
        if (getService() != null) {
            getService().sendLog(data);
        }
    }

    public static void sendNativeLog(String data) {
        // The intercept flag is checked before the sink, so an intercepted call never triggers the
        // lazy lookup.
        if (!sIsInterceptNativeLog && getService() != null) {
            getService().sendNativeLog(data);
        }
    }

    public static void setInterceptNativeLog(boolean isInterceptNativeLog) {
        sIsInterceptNativeLog = isInterceptNativeLog;
    }

    public static void sendAPMLog(String type, Map extra) {
        if (getService() != null) {
            getService().sendAPMLog(type, extra);
        }
    }

    public static void sendAPMLog(String type, String extra) {
        if (getService() != null) {
            getService().sendAPMLog(type, extra);
        }
    }

    public static void uploadCameraLog(int type,String content){
        if (getService()!= null){
            getService().uploadCameraLog(type,content);
        }
    }
}
