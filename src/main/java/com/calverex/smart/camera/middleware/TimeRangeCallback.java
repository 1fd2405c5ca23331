/*
 * Turns a cloud time-range response into TimeRangeBean objects, stores them in
 * CameraCloudManager's static rangeList and passes that list to the ICloudCacheManagerCallback.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.camera.middleware.cloud.ICloudCacheManagerCallback;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class TimeRangeCallback implements IThingResultCallback {

    public final ICloudCacheManagerCallback callback;

    public TimeRangeCallback(ICloudCacheManagerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        JSONObject jsonObject = (JSONObject) o;
        L.d("CameraCloudManager", "o  getTimeRange +++++ " + jsonObject);
        // totalCount alone decides the branch, so a response with totalCount 0 yields an empty
        // list even if datas holds entries.
        int totalCount = jsonObject.getInteger("totalCount");
        if (totalCount > 0) {
            // Clearing the old list object also empties it for any receiver still holding it from
            // an earlier result, before rangeList is replaced by a newly parsed list.
            if (!CameraCloudManager.rangeList.isEmpty()) {
                CameraCloudManager.rangeList.clear();
            }
            JSONArray jsonArray = jsonObject.getJSONArray("datas");
            CameraCloudManager.rangeList = JSONArray.parseArray(jsonArray.toJSONString(), TimeRangeBean.class);
            callback.getMotionDetectionByTimeSlice(CameraCloudManager.rangeList);
        } else {
            // With no results the list from earlier queries is emptied before it is passed on.
            if (!CameraCloudManager.rangeList.isEmpty()) {
                CameraCloudManager.rangeList.clear();
            }
            callback.getMotionDetectionByTimeSlice(CameraCloudManager.rangeList);
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // Any failure is reported as the fixed code 10110; the incoming errorCode and errorMsg are
        // dropped.
        callback.onError(10110);
    }
}
