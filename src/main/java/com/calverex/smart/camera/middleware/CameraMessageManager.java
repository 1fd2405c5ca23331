/*
 * Implements the camera message API by filling ApiParams for named server calls and sending them
 * through one lazily created CameraBusiness. Each reply goes to the caller's callback through a
 * per-request listener. Every public query logs and returns at once when its callback is null.
 * Message-list queries need a storage secret first. The cached secret is used when non-empty;
 * otherwise a secret request runs, and its listener then sends the list request. destroy releases
 * the shared business object.
 */
package com.calverex.smart.camera.middleware;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingCameraMessage;
import com.calverex.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.camera.utils.chaos.TimeZoneUtils;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.messagecenter.bean.AITagBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.TimeZone;

public final class CameraMessageManager implements IThingCameraMessage {

    /**
     * When non-empty, it is passed straight to the list request and the secret request is skipped.
     * This class only reads it.
     */
    public String cachedSecret;
    /**
     * Created on the first getBusiness call and shared by every request this manager sends.
     */
    public CameraBusiness business;

    @Override
    public void getAlarmDetectionMessageList(String devId, int startTime, int endTime, String[] msgCodes, int offset, int limit,
                                             IThingResultCallback<List<CameraMessageBean>> callback) {
        // Passes no source ids, 4 as msgTabType and true for isMsgSrcShow to the common query.
        queryAlarmDetectionMessages(devId, startTime, endTime, msgCodes, null, offset, limit, 4, true, callback);
    }

    @Override
    public void getAlarmDetectionMessageList(String devId, int startTime, int endTime, String[] msgCodes, String[] sourceIds,
                                             int offset, int limit, IThingResultCallback<List<CameraMessageBean>> callback) {
        // Same defaults as the overload above, but forwards the given sourceIds.
        queryAlarmDetectionMessages(devId, startTime, endTime, msgCodes, sourceIds, offset, limit, 4, true, callback);
    }

    @Override
    public void getAlarmDetectionMessageList(String devId, int startTime, int endTime, String[] msgCodes, int offset, int limit, int msgTabType,
                                             boolean isMsgSrcShow, IThingResultCallback<List<CameraMessageBean>> callback) {
        queryAlarmDetectionMessages(devId, startTime, endTime, msgCodes, null, offset, limit, msgTabType, isMsgSrcShow, callback);
    }

    @Override
    public void queryMotionDaysByMonth(String devId, int year, int month, String timezoneId, IThingResultCallback<List<String>> callback) {
        if (callback == null) {
            L.e("ThingCameraMessage", "queryMotionDaysByMonth callback is null");
            return;
        }
        // An unknown devId is reported to the callback instead of being requested.
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            // An unknown devId never reaches the server. The callback gets code -1310 at once.
            callback.onError("-1310", "queryMotionDaysByMonth device not found");
            return;
        }
        final JSONObject json = new JSONObject();
        // The id sent is read back from the cached device bean rather than copied from the devId
        // argument.
        json.put("msgSrcId", deviceBean.getDevId());
        json.put("timeZone", TimeZoneUtils.getTimezoneGCMById(timezoneId));
        // Year and month are joined with a hyphen and no zero padding, so month 3 is sent as 3,
        // not 03.
        json.put("month", year + "-" + month);
        CameraBusiness cameraBusiness = getBusiness();
        ApiParams params = new ApiParams("thing.m.msg.days.by.json", "2.0");
        params.putPostData("json", json.toJSONString());
        // The JSON array reply is converted to a string list by DaysResultListener.
        cameraBusiness.asyncRequest(params, JSONArray.class, new CameraMessageManager$DaysResultListener(callback));
    }

    @Override
    public void queryMotionDaysByMonth(String devId, int year, int month, IThingResultCallback<List<String>> callback) {
        // Uses the JVM's default zone id when the caller gives none.
        String defaultTimezoneId = TimeZone.getDefault().getID();
        queryMotionDaysByMonth(devId, year, month, defaultTimezoneId, callback);
    }

    @Override
    public void queryAlarmDetectionClassify(String devId, IThingResultCallback<List<CameraMessageClassifyBean>> callback) {
        if (callback == null) {
            L.e("ThingCameraMessage", "queryAlarmDetectionClassify callback is null");
            return;
        }
        CameraBusiness cameraBusiness = getBusiness();
        ApiParams params = new ApiParams("thing.m.ipc.msg.sort.tag.get", "1.0");
        // Unlike queryMotionDaysByMonth, devId is sent without a device cache lookup.
        params.putPostData("devId", devId);
        cameraBusiness.asyncArrayList(params, CameraMessageClassifyBean.class, new CameraMessageManager$ClassifyResultListener(callback));
    }

    @Override
    public void getMessageAITags(String devId, IThingResultCallback<List<AITagBean>> callback) {
        if (callback == null) {
            L.e("ThingCameraMessage", "queryAlarmDetectionClassify callback is null");
            return;
        }
        CameraBusiness cameraBusiness = getBusiness();
        ApiParams params = new ApiParams("m.ipc.msg.algorithm.tag.get", "1.0");
        params.putPostData("devId", devId);
        cameraBusiness.asyncArrayList(params, AITagBean.class, new CameraMessageManager$AiTagResultListener(callback));
    }

    @Override
    public void deleteMotionMessageList(List<String> ids, IThingResultCallback<Boolean> callback) {
        if (callback == null) {
            L.e("ThingCameraMessage", "deleteMotionMessageList callback is null");
            return;
        }
        // A null or empty ids list sends nothing and reports code -1310 to the callback.
        if (ids != null && !ids.isEmpty()) {
            // Joins the ids with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c".
            String idList = "";
            for (int i = 0; i < ids.size(); i++) {
                idList += ids.get(i);
                if (i != ids.size() - 1) {
                    idList += ",";
                }
            }
            CameraBusiness cameraBusiness = getBusiness();
            ApiParams params = new ApiParams("thing.m.msg.remove", "1.0");
            // This is the only request in this class marked as requiring a session.
            params.setSessionRequire(true);
            params.putPostData("ids", idList);
            cameraBusiness.asyncRequest(params, Boolean.class, new CameraMessageManager$DeleteResultListener(callback));
            // Returning here keeps the empty-ids error below from firing after a request was sent.
            return;
        }
        callback.onError("-1310", "deleteMotionMessageList ids is empty");
    }

    /**
     * Common body of the three getAlarmDetectionMessageList overloads. It builds the query JSON
     * once, then either uses the cached secret or fetches one before sending the list request.
     */
    public void queryAlarmDetectionMessages(String devId, int startTime, int endTime, String[] msgCodes, String[] sourceIds,
                                            int offset, int limit, int msgTabType, boolean isMsgSrcShow, IThingResultCallback<List<CameraMessageBean>> callback) {
        if (callback == null) {
            L.e("ThingCameraMessage", "getAlarmDetectionMessageList callback is null");
            return;
        }
        // Final so the listener below can read it later, possibly after the asynchronous secret
        // request returns.
        final JSONObject deviceJson = new JSONObject();
        deviceJson.put("msgSrcId", devId);
        deviceJson.put("startTime", startTime);
        deviceJson.put("endTime", endTime);
        deviceJson.put("msgType", msgTabType);
        deviceJson.put("limit", limit);
        deviceJson.put("keepOrig", isMsgSrcShow);
        deviceJson.put("offset", offset);
        // Null code or source id arrays are left out of the JSON rather than sent as null.
        if (msgCodes != null) {
            deviceJson.put("msgCodes", msgCodes);
        }
        if (sourceIds != null) {
            deviceJson.put("sourceIds", sourceIds);
        }
        // Receives the storage secret, then requests the message list with it
        CloudSecretListener cloudSecretResultListener = new CloudSecretListener(callback) {
            @Override
            public void onSuccess(String secret) {
                CameraBusiness cameraBusiness = getBusiness();
                ApiParams params = new ApiParams("thing.m.msg.list.by.json", "2.0");
                params.putPostData("json", deviceJson.toJSONString());
                // The listener itself and the secret are handed to AlarmMessageListener, which
                // handles the list reply.
                cameraBusiness.asyncRequest(params, new AlarmMessageListener(this, secret));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Secret failures reach the caller's callback, so the list request is never sent.
                callback.onError(errorCode, errorMsg);
            }
        };
        // A null or empty cache triggers the secret request, whose callback continues into this
        // listener. Otherwise onSuccess runs synchronously on the calling thread.
        if (TextUtils.isEmpty(cachedSecret)) {
            //请求secret
            CameraBusiness cameraBusiness = getBusiness();
            ApiParams params = new ApiParams("thing.m.ipc.storage.secret.get", "1.0");
            params.putPostData("devId", devId);
            cameraBusiness.asyncRequest(params, JSONObject.class, new MessageCloudSecretCallback(this, cloudSecretResultListener));
        } else {
            cloudSecretResultListener.onSuccess(cachedSecret);
        }
    }

    /**
     * Creates the business object on first use and returns the same instance afterwards.
     */
    public final CameraBusiness getBusiness() {
        if (business == null) {
            business = new CameraBusiness();
        }
        return business;
    }

    @Override
    public void destroy() {
        // Nothing to release if no request was ever made.
        if (business != null) {
            business.onDestroy();
        }
    }

    /**
     * Receives the storage secret of a message query and goes on with the list request; callback
     * is the caller's callback of the query.
     */
    public abstract static class CloudSecretListener implements IThingResultCallback<String> {
        /**
         * The caller's callback, kept so subclasses can report to it.
         */
        public final IThingResultCallback callback;

        public CloudSecretListener(IThingResultCallback callback) {
            this.callback = callback;
        }
    }
}
