package com.calverex.smart.p2p;

import com.calverex.smart.p2p.toolkit.api.IStatEvent;

import java.util.Map;

/**
 * Writes every stat event to the P2P builder's log instead of sending it anywhere.
 */
public class P2PStatEventLogger implements IStatEvent {

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendLog(String str) {
        // All methods throw NullPointerException if the P2P plugin is absent, since getP2PBuilder
        // would return null.
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "log, eventId: " + str);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendFullLinkLog(String str, String str2, Object obj, String str3, String str4, long j) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "full link log, eventName: " + str + ", trackType: " + str2 + ", traceId: " + obj + ", jsonPublic: " + str3 + ", jsonPrivate: " + str4 + ", timeout: " + j);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendConnectFullLinkLog(String str, String str2, Object obj, String str3, String str4) {
        // Only trackType, step and session trace id are logged; the event name, trace object and
        // first payload string are ignored.
        ThingP2PSdk.getP2PBuilder().getILog().d("ConnectFullLinkLog", "trackType：" + str2 + " step :" + str3 + " sessionTraceId:" + str4);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendFullLinkStartLog(String str, Object obj) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "full link start log, devId: " + str + ", clientTraceId: " + obj);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendNativeLog(String str) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "nativeLog: " + str);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendAPMLog(String str, String str2) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "eventId: " + str + ", value: " + str2);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendAPMLog(String str, Map map) {
        // A null map logs an empty value rather than the text null.
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "eventId: " + str + ", value: " + (map == null ? "" : map.toString()));
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendCameraLog(String str, Map<String, Object> map) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "camera log, eventId: " + str + ", value: " + (map == null ? "" : map.toString()));
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void uploadCameraLog(int i, String str) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "upload camera log, errCode: " + i + ", fun: " + str);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendIPCSDKVisionLog(String str) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "IPC SDK version: " + str);
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public void sendIPCExtraDataLog(Map<String, Object> map) {
        ThingP2PSdk.getP2PBuilder().getILog().i("ThingIPCSdk_StatEvent", "maps: " + (map == null ? "" : map.toString()));
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public String getClientTraceId(String str) {
        // No separator before the id, e.g. id "abc" at 1700000000000 gives
        // "ipc_p2p_android_sdkabc_1700000000000". Two calls in the same millisecond produce the
        // same id.
        return "ipc_p2p_android_sdk" + str + "_" + System.currentTimeMillis();
    }

    @Override // com.calverex.smart.p2p.toolkit.api.IStatEvent
    public String getConnectTraceId(String str) {
        // Same format with a "_connect" prefix, e.g.
        // "ipc_p2p_android_sdk_connectabc_1700000000000".
        return "ipc_p2p_android_sdk_connect" + str + "_" + System.currentTimeMillis();
    }
}
