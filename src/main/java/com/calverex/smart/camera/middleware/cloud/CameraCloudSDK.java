/*
 * Deprecated facade that starts cloud storage queries on the CameraCloudManager singleton and
 * reports the results through ICloudCacheManagerCallback. Each query method gets the manager and
 * wraps the caller's callback in an adapter for its kind of result. It then wraps that adapter in
 * a listener and hands the request arguments and the listener to the manager's business object.
 * onDestroy resets the shared static state that those adapters write to.
 */
package com.calverex.smart.camera.middleware.cloud;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.annotation.OpenApi;
import com.calverex.smart.camera.middleware.CameraCloudManager;
import com.calverex.smart.camera.middleware.CloudBusinessCallback;
import com.calverex.smart.camera.middleware.CloudDayCallback;
import com.calverex.smart.camera.middleware.CloudDayResultListener;
import com.calverex.smart.camera.middleware.CloudCacheQuery;
import com.calverex.smart.camera.middleware.CloudStorageUrlCallback;
import com.calverex.smart.camera.middleware.ResultCallback;
import com.calverex.smart.camera.middleware.TimePieceCallback;
import com.calverex.smart.camera.middleware.TimePieceResultListener;
import com.calverex.smart.camera.middleware.TimeRangeCallback;
import com.calverex.smart.camera.middleware.TimeRangeResultListener;
import com.calverex.smart.camera.utils.chaos.TimeZoneUtils;
import com.calverex.smart.sdk.bean.DeviceBean;

@Deprecated
public class CameraCloudSDK {

    @Deprecated
    public void buyCloudStorage(Context context,
                                DeviceBean bean,
                                String expireDate,
                                final ResultCallback callback) {
        // The result is handled by CloudStorageUrlCallback, which is built from the bean and the
        // expiry date.
        CameraCloudManager.getInstance()
                .business
                .getCloudStorageUrl(new CloudStorageUrlCallback(bean, expireDate));
    }

    @OpenApi
    public void getCameraCloudInfo(DeviceBean bean, ICloudCacheManagerCallback callback) {
        CameraCloudManager cameraCloudManager = CameraCloudManager.getInstance();
        // With a null bean no request is sent and the callback is never called.
        if (bean != null) {
            String uuid = bean.getUuid();
            String productId = bean.getProductId();
            // The result passes through CloudBusinessCallback to CloudCacheQuery, which also
            // receives the manager and the bean.
            CloudCacheQuery statusCallback = new CloudCacheQuery(cameraCloudManager, callback, bean);
            cameraCloudManager.business.queryCloudStorageServiced(uuid, productId, new CloudBusinessCallback(statusCallback));
        }
    }

    @OpenApi
    public void onDestroy() {
        // The business object is shut down first, while the instance field still points at this
        // manager. The lists are static and shared, so clearing rangeList also empties the list
        // that TimeRangeCallback passed to callers.
        CameraCloudManager.getInstance().business.onDestroy();
        CameraCloudManager.dayList.clear();
        CameraCloudManager.rangeList.clear();
        CameraCloudManager.pieceList.clear();
        CameraCloudManager.instance = null;
    }

    @OpenApi
    public void getCloudMediaCount(String devId, String timezoneId, ICloudCacheManagerCallback callback) {
        CameraCloudManager cameraCloudManager = CameraCloudManager.getInstance();
        // The timezone id is converted by TimeZoneUtils.getTimezoneGCMById before it is sent with
        // the count query.
        String timezoneGCMById = TimeZoneUtils.getTimezoneGCMById(timezoneId);
        CloudDayCallback dayCallback = new CloudDayCallback(cameraCloudManager, callback, devId);
        cameraCloudManager.business.queryCloudMediaCount(devId, timezoneGCMById, new CloudDayResultListener(dayCallback));
    }

    @OpenApi
    public void getTimeLineInfoByTimeSlice(String devId, String startTime, String endTime,
                                           ICloudCacheManagerCallback callback) {
        CameraCloudManager cameraCloudManager = CameraCloudManager.getInstance();
        TimePieceCallback timePieceCallback = new TimePieceCallback(cameraCloudManager, callback, devId);
        cameraCloudManager.business.getCloudTimeLine(devId, startTime, endTime, new TimePieceResultListener(timePieceCallback));
    }

    @OpenApi
    public void getMotionDetectionByTimeSlice(String devId, String startTime, String endTime,
                                              int pageNo, int pageSize, ICloudCacheManagerCallback callback) {
        CameraCloudManager cameraCloudManager = CameraCloudManager.getInstance();
        // Unlike the other adapters, TimeRangeCallback is not given the manager; it writes the
        // static rangeList directly.
        TimeRangeCallback timeRangeCallback = new TimeRangeCallback(callback);
        cameraCloudManager.business.getTimeRange(devId, startTime, endTime, pageNo, pageSize, new TimeRangeResultListener(timeRangeCallback));
    }
}
