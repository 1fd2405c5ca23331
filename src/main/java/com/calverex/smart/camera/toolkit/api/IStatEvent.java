/*
 * Gathers every report channel of the camera SDK in one interface: event logs with extra maps,
 * plain and native text logs, API performance errors, error uploads, trace-id lookups and
 * full-link logs.
 */
package com.calverex.smart.camera.toolkit.api;

import java.util.Map;

/**
 * Sink for camera and P2P diagnostics; the manager below routes its extra-data maps through
 * sendIPCExtraDataLog.
 */
public interface IStatEvent {
    void sendCameraLog(String eventId, Map<String, Object> extras);

    void sendIPCSDKVisionLog(String msg);

    void sendNativeLog(String msg);

    void sendLog(String msg);

    void sendAPMLog(String apiName, String error);

    void sendAPMLog(String apiName, Map error);

    void sendIPCExtraDataLog(Map<String, Object> extras);

    void uploadCameraLog(int errorCode, String errorInfo);

    /**
     * get app connect traceId
     */

    String getConnectTraceId(String id);

    /**
     * get connect clientTraceId
     */

    String getClientTraceId(String traceId);


    void sendFullLinkStartLog(String tag, Object object);


    /**
     * cost is a long alongside status and reason, so each full-link step reports its outcome and
     * duration together.
     */
    void sendFullLinkLog(String tag, String event, Object object, String status, String reason, long cost);

    /**
     * Full-link report of one device's connection, keyed by its trace id, with status and reason
     * but no cost.
     */
    void sendConnectFullLinkLog(String devId, String traceId, Object object, String status, String reason);
}
