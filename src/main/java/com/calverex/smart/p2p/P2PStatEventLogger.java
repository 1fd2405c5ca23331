/*
 * Implements the stat-event callbacks by writing each event to the P2P builder's logger. Most
 * events go out at info level under one tag, and connect-link events go out at debug level under
 * their own tag. Each call looks up the logger through ThingP2PSdk.getP2PBuilder(), which returns
 * null when no plugin service is registered. The plugin must therefore be registered before any of
 * these methods runs. The two trace-id methods build ids from a prefix, the given id and the
 * current time in milliseconds.
 */
package com.calverex.smart.p2p;

import com.calverex.smart.p2p.toolkit.api.IStatEvent;

import java.util.Map;

public class P2PStatEventLogger implements IStatEvent {

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendLog(String eventId) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "log, eventId: " + eventId);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendFullLinkLog(String eventName, String trackType, Object traceId, String jsonPublic, String jsonPrivate, long timeout) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "full link log, eventName: " + eventName + ", trackType: " + trackType + ", traceId: " + traceId + ", jsonPublic: " + jsonPublic + ", jsonPrivate: " + jsonPrivate + ", timeout: " + timeout);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendConnectFullLinkLog(String eventName, String trackType, Object traceId, String step, String sessionTraceId) {
        // Only trackType, step and sessionTraceId are written; eventName and traceId are not.
        ThingP2PSdk.getP2PBuilder().getILog().d("ConnectFullLinkLog", "trackType：" + trackType + " step :" + step + " sessionTraceId:" + sessionTraceId);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendFullLinkStartLog(String devId, Object clientTraceId) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "full link start log, devId: " + devId + ", clientTraceId: " + clientTraceId);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendNativeLog(String nativeLog) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "nativeLog: " + nativeLog);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendAPMLog(String eventId, String value) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "eventId: " + eventId + ", value: " + value);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendAPMLog(String eventId, Map map) {
        // A null map is logged as an empty value rather than the text "null" that string
        // concatenation would give; the other map methods below do the same.
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "eventId: " + eventId + ", value: " + (map == null ? "" : map.toString()));
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendCameraLog(String eventId, Map<String, Object> map) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "camera log, eventId: " + eventId + ", value: " + (map == null ? "" : map.toString()));
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void uploadCameraLog(int errCode, String fun) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "upload camera log, errCode: " + errCode + ", fun: " + fun);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendIPCSDKVisionLog(String version) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "IPC SDK version: " + version);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendIPCExtraDataLog(Map<String, Object> map) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "maps: " + (map == null ? "" : map.toString()));
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public String getClientTraceId(String id) {
        // No separator sits between the prefix and the id: id "42" at 1000 ms gives
        // "ipc_p2p_android_sdk42_1000". Two calls with the same id in the same millisecond return
        // equal strings.
        return "ipc_p2p_android_sdk" + id + "_" + System.currentTimeMillis();
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public String getConnectTraceId(String id) {
        // Differs from the client trace id only by the "_connect" in the prefix; for example, id
        // "42" at 1000 ms gives "ipc_p2p_android_sdk_connect42_1000".
        return "ipc_p2p_android_sdk_connect" + id + "_" + System.currentTimeMillis();
    }
}
