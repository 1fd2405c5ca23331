/*
 * Handles the second step of the cloud load: the list of days that have cloud media. The reply is
 * parsed into CloudDayBean objects and stored in the static CameraCloudManager.dayList. When at
 * least one day exists, it asks for the device's cloud secret through a CloudCacheManager built
 * around this callback. Otherwise it reports an error through the parent query's manager and
 * callback.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.Collections;
import java.util.List;

public final class CloudMediaCountCallback implements IThingResultCallback {

    public final CloudCacheQuery parent;

    public CloudMediaCountCallback(CloudCacheQuery parent) {
        this.parent = parent;
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        parent.cloudCache.handleErrorCode(errorCode, parent.callback);
    }

    @Override
    public void onSuccess(Object result) {
        JSONArray o = (JSONArray) result;
        if (o == null) {
            CameraCloudManager cloudCache = parent.cloudCache;
            cloudCache.errorCode = CameraCloudManager.resolveErrorCode(cloudCache, 0);
            parent.cloudCache.handleErrorCode("", parent.callback);
            return;
        }
        // The old list is cleared in place before the field points at the newly parsed one. The
        // new list is then sorted by CloudDayBean's own ordering.
        CameraCloudManager.dayList.clear();
        List<CloudDayBean> days = JSONArray.parseArray(o.toJSONString(), CloudDayBean.class);
        CameraCloudManager.dayList = days;
        if (days != null && days.size() > 0) {
            Collections.sort(CameraCloudManager.dayList);
            CameraCloudManager cloudCache = parent.cloudCache;
            String devId = parent.device.getDevId();
            CloudCacheManager secretHandler = new CloudCacheManager(this);
            cloudCache.business.getCloudSecret(devId, new SecretResultListener(secretHandler));
        } else {
            CameraCloudManager cloudCache = parent.cloudCache;
            cloudCache.errorCode = CameraCloudManager.resolveErrorCode(cloudCache, 0);
            parent.cloudCache.handleErrorCode("", parent.callback);
        }
    }
}
