/*
 * Default IStatEvent that sends nothing anywhere: each send or upload method writes one line
 * through ToolKit's logger, mostly at info level. The two trace-id methods build strings from a
 * fixed prefix, the given type and the current time in milliseconds.
 */
package com.calverex.smart.avlogger.toolkit.impl;

import com.calverex.smart.avlogger.toolkit.ToolKit;
import com.calverex.smart.avlogger.toolkit.api.IStatEvent;

import java.util.Map;

/**
 * Title: StatEventImpl
 * Description: Default Stat Event, only writes to the local log
 */
public class StatEventImpl implements IStatEvent {

    public static final String TAG = "ThingIPCSdk_StatEvent";

    @Override
    public void sendLog(String enentId) {
        ToolKit.L().i(TAG, "log, eventId: " + enentId);
    }

    @Override
    public void sendAPMLog(String eventID, Map map) {
        // A null map prints as an empty string rather than the text null.
        ToolKit.L().i(TAG, "eventId: " + eventID + ", value: " + (map == null ? "" : map.toString()));
    }

    @Override
    public void sendAPMLog(String eventID, String map) {
        ToolKit.L().i(TAG, "eventId: " + eventID + ", value: " + map);
    }

    @Override
    public void sendFullLinkStartLog(String devId, Object clientTraceId) {
        ToolKit.L().i(TAG, "full link start log, devId: " + devId + ", clientTraceId: " + clientTraceId);
    }

    @Override
    public void sendFullLinkLog(String eventName, String trackType, Object traceId, String jsonPublic, String jsonPrivate, long timeout) {
        ToolKit.L().i(TAG, "full link log, eventName: " + eventName + ", trackType: " + trackType + ", traceId: " + traceId + ", jsonPublic: " + jsonPublic + ", jsonPrivate: " + jsonPrivate + ", timeout: " + timeout);
    }

    @Override
    public String getClientTraceId(String p2pType) {
        // Example: type "X" at 1234 ms gives ipc_p2p_android_sdkX_1234. No separator comes before
        // the type, and two calls in the same millisecond with the same type return equal ids.
        return "ipc_p2p_android_sdk" + p2pType + "_" + System.currentTimeMillis();
    }

    @Override
    public String getConnectTraceId(String p2pType) {
        // Here the parameter is named p2pType, while the interface calls it traceId; it is
        // appended after the connect prefix in the same way as above.
        return "ipc_p2p_android_sdk_connect" + p2pType + "_" + System.currentTimeMillis();
    }

    @Override
    public void sendCameraLog(String prefix, Map<String, Object> value) {
        ToolKit.L().i(TAG, "camera log, eventId: " + prefix + ", value: " + (value == null ? "" : value.toString()));
    }

    @Override
    public void uploadCameraLog(int status, String connectType) {
        ToolKit.L().i(TAG, "upload camera log, errCode: " + status + ", fun: " + connectType);
    }

    /**
     * Logs at debug level under its own tag and prints only trackType, step and the last argument;
     * source and traceId do not appear in the output.
     */
    @Override
    public void sendConnectFullLinkLog(String source, String trackType, Object traceId, String step, String sessionTraceid) {
        ToolKit.L().d("ConnectFullLinkLog", "trackType：" + trackType + " step :" + step + " sessionTraceId:" + sessionTraceid);

    }

    @Override
    public void sendIPCSDKVisionLog(String version) {
        ToolKit.L().i(TAG, "IPC SDK version: " + version);
    }

    @Override
    public void sendNativeLog(String mEventJson) {
        ToolKit.L().i(TAG, "nativeLog: " + mEventJson);
    }

    @Override
    public void sendIPCExtraDataLog(Map<String, Object> maps) {
        // Null maps print as an empty string, as in sendAPMLog.
        ToolKit.L().i(TAG, "maps: " + (maps == null ? "" : maps.toString()));
    }
}
