/*
 * Implements the camera statistics event interface by turning each event into one text line. Each
 * line is logged at info level under the tag "DefaultStatEvent" through the camera core's log.
 * Logging can be switched off with setEnabled, and lines are dropped when no camera core instance
 * exists. The two trace id methods build ids from a fixed prefix, the device id and the current
 * time in milliseconds.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraStatEvent;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;

import java.util.Map;

public final class DefaultCameraStatEvent implements ICameraStatEvent {
    /**
     * Starts true; only setEnabled changes it, and no synchronization guards it.
     */
    public boolean enable = true;

    /**
     * Checks the flag first and fetches the core instance on every call, so a core created later
     * is picked up.
     */
    public void log(String s) {
        if (enable) {
            IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
            if (cameraInstance != null) {
                cameraInstance.getBuilderInstance().getLog().i("DefaultStatEvent", s);
            }
        }
    }

    @Override
    public void uploadCameraLog(int catch_err, String fun) {
        log("upload camera log, errCode: " + catch_err + ", fun: " + fun);
    }

    @Override
    public void sendLog(String eventId) {
        log("log, eventId: " + eventId);
    }

    @Override
    public void sendAPMLog(String eventId, String value) {
        log("eventId: " + eventId + ", value: " + value);
    }

    @Override
    public void sendAPMLog(String eventId, Map value) {
        // A null map is written as an empty value rather than the text "null".
        log("eventId: " + eventId + ", value: " +
                (value == null ? "" : value.toString()));
    }

    @Override
    public void sendCameraLog(String eventId, Map<String, Object> value) {
        log("camera log, eventId: " + eventId + ", value: " +
                (value == null ? "" : value.toString()));
    }

    @Override
    public void sendFullLinkLog(String key, String type, Object clientTracId,
                                String jsonPublic, String jsonPrivate, long time) {
        log("full link log, eventName: " + key + ", trackType: " + type +
                ", traceId: " + clientTracId + ", jsonPublic: " + jsonPublic +
                ", jsonPrivate: " + jsonPrivate + ", timeout: " + time);
    }

    @Override
    public void sendFullLinkStartLog(String devId, Object objectValue) {
        log("full link start log, devId: " + devId +
                ", clientTraceId: " + objectValue);
    }

    @Override
    public void sendNativeLog(String logText) {
        log("nativeLog: " + logText);
    }

    @Override
    public void sendIPCSDKVisionLog(String version) {
        log("IPC SDK version: " + version);
    }

    @Override
    public String getClientTraceId(String devId) {
        // For example, device "abc" at 1000 ms gives "ipc_p2p_android_abc_1000"; two calls within
        // the same millisecond give the same id.
        return "ipc_p2p_android_" + devId + "_" + System.currentTimeMillis();
    }

    @Override
    public void sendIPCExtraDataLog(Map<String, Object> maps) {
        log("maps: " + (maps == null? "": maps.toString()));
    }

    @Override
    public String getConnectTraceId(String devId) {
        return "ipc_connect_android_" + devId + "_" + System.currentTimeMillis();
    }

    @Override
    public void sendConnectFullLinkLog(String key, String type, Object clientTracId, String code, String innerTraceId) {
        // Only type, code and innerTraceId appear in the line; key and clientTracId are not
        // logged.
        log("trackType: " + type + " step :" + code + " sessionTraceId:" + innerTraceId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        enable = enabled;
    }
}
