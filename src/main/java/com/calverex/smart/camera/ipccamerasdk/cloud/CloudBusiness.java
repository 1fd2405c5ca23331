/*
 * Wraps each cloud-storage API in one method. Each method builds ApiParams with a fixed name and
 * version, adds the caller's values as post data, and passes them to the inherited asyncRequest
 * with the type the answer is parsed into. Most answers reach a Business ResultListener; one
 * overload adapts the answer to an IThingResultCallback instead. The methods hold no state, so
 * calls are independent and may run in any order.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.middleware.cloud.bean.CloudUrlBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/**
 * The cloud calls of a camera's cloud storage: whether the service runs, the days and the time line
 * of the recordings, motion ranges, the media prefixes and the keys to play them, AI detection
 * settings, deleting recordings, and the address of the purchase page.
 */
public class CloudBusiness extends Business {

    /** Whether the device (uuid) has a cloud storage service: {servedStatus: running|expire|...}. */
    public void queryCloudStorageServiced(String uuid, String productId, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.cloud.storage.service.get", "1.0");
        params.setSessionRequire(true);
        // Neither argument is checked here; what happens to a null value is left to ApiParams.
        params.putPostData("uuid", uuid);
        params.putPostData("productId", productId);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** The days that have recordings, with their counts, in the given time zone. */
    public void queryCloudMediaCount(String devId, String timeZone, ResultListener<JSONArray> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.storage.media.count", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("timeZone", timeZone);
        // Parsed as a JSONArray, so the listener receives the list itself rather than an object
        // that wraps it.
        asyncRequest(params, JSONArray.class, listener);
    }

    /** The recorded pieces between two times (seconds). */
    public void getCloudTimeLine(String devId, String startTime, String endTime, ResultListener<JSONArray> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.storage.timeline.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        // Both times travel as strings, unlike the long times of the delete calls.
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        asyncRequest(params, JSONArray.class, listener);
    }

    /** One page of motion-detection ranges between two times: {totalCount, datas}. */
    public void getTimeRange(String devId, String startTime, String endTime, int limit, int offset, ResultListener<JSONObject> listener) {
        // Delegates with date null, which leaves the date field out of the request.
        getTimeRange(devId, null, startTime, endTime, limit, offset, listener);
    }

    public void getTimeRange(String devId, String date, String startTime, String endTime, int limit, int offset, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.storage.event.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        if (date != null) {
            params.putPostData("date", date);
        }
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        // limit and offset page the results. For example, offset 20 with limit 10 asks for the
        // third page of ten.
        params.putPostData("limit", limit);
        params.putPostData("offset", offset);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** The media prefixes (a JSON array of ints) of the pieces. */
    public void getMediaPrefixs(String devId, String prefixes, ResultListener listener) {
        ApiParams params = new ApiParams("thing.m.ipc.storage.prefixs.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        // The post key is prefixs, not prefixes; renaming it would change the request sent.
        params.putPostData("prefixs", prefixes);
        // The raw listener is cast unchecked, so whatever listener is passed receives JSONObject
        // results.
        asyncRequest(params, JSONObject.class, (ResultListener<JSONObject>) listener);
    }

    /** The key that decrypts the device's recordings: {encryptKey}. */
    public void getCloudSecret(String devId, ResultListener listener) {
        ApiParams params = new ApiParams("thing.m.ipc.storage.secret.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        // Uses the same unchecked cast of a raw listener as getMediaPrefixs.
        asyncRequest(params, JSONObject.class, (ResultListener<JSONObject>) listener);
    }

    /** The playback authority of the device's recordings, to the callback as a JSONObject. */
    public void getAuthorityGet(String devId, final IThingResultCallback callback) {
        ApiParams params = new ApiParams("thing.m.ipc.storage.authority.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        // Adapts the Business listener to the callback style. A failure gives the response's error
        // code and message; a success gives the parsed JSONObject.
        asyncRequest(params, JSONObject.class, new ResultListener<JSONObject>() {
            @Override
            public void onFailure(com.calverex.smart.android.network.http.BusinessResponse response, JSONObject result, String apiName) {
                // A null callback drops the answer. A null response gives onError null for both
                // the code and the message.
                if (callback != null) {
                    callback.onError(response == null ? null : response.getErrorCode(), response == null ? null : response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(com.calverex.smart.android.network.http.BusinessResponse response, JSONObject result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * The playback authority of the recordings whose data tags the camera library configured
     * (tags): a list of authority entries.
     */
    public void getAuthorityGet(String devId, String tags, ResultListener<java.util.ArrayList> listener) {
        // Version 2.0 of the same API as the callback overload. It adds tags and parses the answer
        // into an ArrayList instead of a JSONObject.
        ApiParams params = new ApiParams("thing.m.ipc.storage.authority.get", "2.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("tags", tags);
        asyncRequest(params, java.util.ArrayList.class, listener);
    }

    /** The cloud's service addresses (a list of CloudUrlBean); the "ipc" one serves the purchase page. */
    public void getCloudStorageUrl(ResultListener listener) {
        ApiParams params = new ApiParams("thing.m.app.service.url.get", "1.0");
        params.setSessionRequire(true);
        // Sends no post data and passes CloudUrlBean to asyncArrayList as the element class.
        asyncArrayList(params, CloudUrlBean.class, listener);
    }

    /**
     * Fetches the device's AI detection settings and parses them as a JSONObject.
     */
    public void getAIDetectConfig(String devId, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.ai.detect.config.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncRequest(params, JSONObject.class, listener);
    }

    /**
     * Turns one AI event type on or off; the answer is parsed as a Boolean.
     */
    public void updateAIDetectEventState(String devId, String eventType, int enable, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.ai.detect.event.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("eventType", eventType);
        // enable is an int here but a boolean in updateAIDetectSwitch; each is posted as its own
        // type.
        params.putPostData("enable", enable);
        asyncRequest(params, Boolean.class, listener);
    }

    /**
     * Turns AI detection as a whole on or off for the device; the answer is parsed as a Boolean.
     */
    public void updateAIDetectSwitch(String devId, boolean enable, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.ai.detect.switch.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("enable", enable);
        asyncRequest(params, Boolean.class, listener);
    }

    /** The device's cloud disk: capacity and use. */
    public void getCloudDiskProperty(String devId, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.storage.disk.property", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** Deletes the recordings of the days in the span. */
    public void deleteCloudDataByDay(String devId, long startTime, long endTime, String localTime, ResultListener<JSONObject> listener) {
        // The by-day and by-span deletes differ only in the API name; both go through the private
        // overload.
        deleteCloudData("thing.m.ipc.storage.day.delete", devId, startTime, endTime, localTime, listener);
    }

    /** Deletes the recordings in the span. */
    public void deleteCloudData(String devId, long startTime, long endTime, String localTime, ResultListener<JSONObject> listener) {
        deleteCloudData("thing.m.ipc.storage.delete", devId, startTime, endTime, localTime, listener);
    }

    /**
     * Shared body of both deletes: version 1.0, with the times posted as longs and the local time
     * as text.
     */
    private void deleteCloudData(String api, String devId, long startTime, long endTime, String localTime, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        params.putPostData("localTime", localTime);
        asyncRequest(params, JSONObject.class, listener);
    }
}
