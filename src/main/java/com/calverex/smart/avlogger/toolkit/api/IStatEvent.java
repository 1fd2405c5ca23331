package com.calverex.smart.avlogger.toolkit.api;

import java.util.Map;

/**
 * Hooks for sending statistics and logs; StatEventImpl only writes them to the local log.
 */
public interface IStatEvent {
    void sendLog(String content);

    //Map<String, Object> map Maybe null
    void sendAPMLog(String eventID, Map map);

    /**
     * send APM log.
     *
     * @param eventID
     * @param map      This field cannot be empty.
     */
    void sendAPMLog(String eventID, String map);

    // please generate only once, and then transmit it concurrently.
    void sendFullLinkStartLog(String source, Object clientSessionId);

    void sendConnectFullLinkLog(String traceId, String source, Object clientSessionId, String stepTag, String desc);

    /**
     *
     * @param stepeTag      key step name
     * @param sessionId     current session id
     * @param clientSessionId client session id,
     * @param publicLogData the log data that needed to be sent
     * @param privateLogData the log data that not needed to be sent, suggest to be null
     * @param errorCode     errorcode
     */
    void sendFullLinkLog(String stepeTag, String sessionId, Object clientSessionId, String publicLogData,
                         String privateLogData, long errorCode);

    /**
     * Returns a new trace id per call.
     */
    String getClientTraceId(String p2pType);

    String getConnectTraceId(String traceId);

    /**
     * camera internal scheduling log
     * @param prefix open1,open2,open
     * @param value map
     */
    void sendCameraLog(String prefix, Map<String, Object> value);

    /**
     *
     * @param status    stream status
     * @param connectType  connect type
     */
    void uploadCameraLog(int status, String connectType);

    void sendIPCSDKVisionLog(String p2pType);

    /**
     * Log.
     * @param mEventJson json
     */
    void sendNativeLog(String mEventJson);

    void sendIPCExtraDataLog(Map<String, Object> extraMap);
}
