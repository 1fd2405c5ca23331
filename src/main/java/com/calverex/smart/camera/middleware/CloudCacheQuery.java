/*
 * Handles the first step of loading cloud storage data for a device: the service-status reply.
 * Failures and empty replies go to CameraCloudManager.handleErrorCode with the caller's callback.
 * A usable reply records the served status and starts the media-count query, whose
 * CloudMediaCountCallback reaches back here for the manager, callback and device.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.camera.middleware.cloud.ICloudCacheManagerCallback;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.TimeZone;

public final class CloudCacheQuery implements IThingResultCallback {

    public final CameraCloudManager cloudCache;
    public final ICloudCacheManagerCallback callback;
    public final DeviceBean device;

    public CloudCacheQuery(CameraCloudManager cloudCache, ICloudCacheManagerCallback callback, DeviceBean device) {
        this.cloudCache = cloudCache;
        this.callback = callback;
        this.device = device;
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        cloudCache.handleErrorCode(errorCode, callback);
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject o = (JSONObject) result;
        L.d("CameraCloudManager", " o " + o);
        // A null reply and an empty object both set error code 10001. Only the empty one also
        // marks the status as unServed.
        if (o == null) {
            cloudCache.errorCode = 10001;
            cloudCache.handleErrorCode("", callback);
        } else if (o.size() == 0) {
            cloudCache.status = "unServed";
            cloudCache.errorCode = 10001;
            cloudCache.handleErrorCode("", callback);
        } else {
            cloudCache.status = o.getString("servedStatus");
            String devId = device.getDevId();
            // The count query uses the phone's current default time zone id.
            String timeZoneId = TimeZone.getDefault().getID();
            CloudMediaCountCallback countCallback = new CloudMediaCountCallback(this);
            cloudCache.business.queryCloudMediaCount(devId, timeZoneId, new CloudMediaCountCallbackWrapper(countCallback));
        }
    }
}
