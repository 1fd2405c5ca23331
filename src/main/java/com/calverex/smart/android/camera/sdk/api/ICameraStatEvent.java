/*
 * Sink the SDK reports statistics to, supplied through ICameraBuilder.setStatEvent.
 * getClientTraceId and getConnectTraceId give per-device ids of the kind the full-link calls take
 * as clientTracId.
 */
package com.calverex.smart.android.camera.sdk.api;

import java.util.Map;

/**
 * Sink for the camera SDK's statistics and diagnostic logs.
 */
public interface ICameraStatEvent {

    void uploadCameraLog(int catch_err, String fun);

    void sendLog(String eventId);

    void sendAPMLog(String eventId, String value);

    void sendAPMLog(String eventId, Map value);

    void sendCameraLog(String eventId, Map<String, Object> value);

    /**
     * time is a long passed with each entry; the public and private parts are JSON strings.
     */
    void sendFullLinkLog(String key, String type, Object clientTracId, String jsonPublic, String jsonPrivate, long time);

    void sendFullLinkStartLog(String devId, Object objectValue);

    void sendNativeLog(String logText);

    void sendIPCSDKVisionLog(String version);

    String getClientTraceId(String devId);

    void sendIPCExtraDataLog(Map<String, Object> maps);

    String getConnectTraceId(String devId);

    void sendConnectFullLinkLog(String key, String type, Object clientTracId, String code, String innerTraceId);

    /**
     * One switch for all sending through this sink.
     */
    void setEnabled(boolean enabled);
}
