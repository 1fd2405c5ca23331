/*
 * Implements the statistics event sink by writing every event to the SDK logger; nothing is sent
 * elsewhere. Each send and upload method formats its arguments into one string at info level under
 * the ThingIPCSdk_StatEvent tag, while the connect full-link method uses its own tag at debug
 * level. The two trace-id methods build identifiers from a fixed prefix, the given id and the
 * current time in milliseconds. No state is kept between calls.
 */
package com.calverex.smart.camera.v2;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.toolkit.api.IStatEvent;

import java.util.Map;

public class StatEventImpl implements IStatEvent {
    @Override
    public String getClientTraceId(String traceId) {
        // The id follows the prefix with no separator, then comes an underscore and the
        // millisecond clock. For example, traceId "42" at clock value 1000 gives
        // ipc_p2p_android_sdk42_1000, so two calls in the same millisecond with the same id return
        // equal strings.
        return "ipc_p2p_android_sdk" + traceId + "_" + System.currentTimeMillis();
    }

    @Override
    public String getConnectTraceId(String devId) {
        return "ipc_p2p_android_sdk_connect" + devId + "_" + System.currentTimeMillis();
    }

    @Override
    public void sendLog(String str) {
        ThingCameraSDKManager.Builder().getILog().i("ThingIPCSdk_StatEvent", "log, eventId: " + str);
    }

    @Override
    public void sendCameraLog(String eventId, Map<String, Object> map) {
        // A null map is logged as an empty value rather than as the text null.
        ThingCameraSDKManager.Builder().getILog().i("ThingIPCSdk_StatEvent", "camera log, eventId: " + eventId + ", value: " + (map == null ? "" : map.toString()));
    }

    @Override
    public void sendIPCExtraDataLog(Map<String, Object> map) {
        ThingCameraSDKManager.Builder().getILog().i("ThingIPCSdk_StatEvent", "maps: " + (map == null ? "" : map.toString()));
    }

    @Override
    public void sendAPMLog(String eventId, Map map) {
        ThingCameraSDKManager.Builder().getILog().i("ThingIPCSdk_StatEvent", "eventId: " + eventId + ", value: " + (map == null ? "" : map.toString()));
    }

    @Override
    public void sendAPMLog(String eventId, String map) {
        // This overload takes text that is already serialised, so a null value prints as null,
        // unlike the Map overload.
        ThingCameraSDKManager.Builder().getILog().i("ThingIPCSdk_StatEvent", "eventId: " + eventId + ", value: " + map);
    }

    @Override
    public void sendFullLinkStartLog(String devId, Object traceId) {
        // traceId is typed as Object, and string concatenation renders it through its toString
        // form.
        ThingCameraSDKManager.Builder().getILog().i("ThingIPCSdk_StatEvent", "full link start log, devId: " + devId + ", clientTraceId: " + traceId);
    }

    @Override
    public void sendFullLinkLog(String eventId, String trackType, Object traceId, String publicJson, String privateJson, long timeout) {
        ThingCameraSDKManager.Builder().getILog().i("ThingIPCSdk_StatEvent",
                "full link log, eventName: " + eventId + ", trackType: " + trackType + ", traceId: " + traceId + ", jsonPublic: " + publicJson + ", jsonPrivate: " + privateJson + ", timeout: " + timeout);
    }

    @Override
    public void sendIPCSDKVisionLog(String str) {
        ThingCameraSDKManager.Builder().getILog().i("ThingIPCSdk_StatEvent", "IPC SDK version: " + str);
    }

    @Override
    public void uploadCameraLog(int id, String err) {
        ThingCameraSDKManager.Builder().getILog().i("ThingIPCSdk_StatEvent", "upload camera log, errCode: " + id + ", fun: " + err);
    }

    @Override
    public void sendNativeLog(String log) {
        ThingCameraSDKManager.Builder().getILog().i("ThingIPCSdk_StatEvent", "nativeLog: " + log);
    }

    @Override
    public void sendConnectFullLinkLog(String eventId, String selectedP2PType, Object timeoutS, String videoView, String audioView) {
        // Only three arguments reach the log: selectedP2PType as the track type, videoView as the
        // step and audioView as the session trace id. eventId and timeoutS are not used.
        ThingCameraSDKManager.Builder().getILog().d("ConnectFullLinkLog", "trackType：" + selectedP2PType + " step :" + videoView + " sessionTraceId:" + audioView);
    }
}
