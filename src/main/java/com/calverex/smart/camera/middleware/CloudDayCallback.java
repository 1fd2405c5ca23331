/*
 * First step of the cloud setup chain. It receives the days with recordings, replaces the shared
 * static day list, sorts it and hands it to the caller, then requests the cloud secret with a
 * CloudSecretCallback wrapping itself. Later steps reach the device id, caller callback and
 * manager through this object. A null or empty result ends the chain with a resolved error code,
 * and a request error reports 10010.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.camera.middleware.cloud.ICloudCacheManagerCallback;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.Collections;

public final class CloudDayCallback implements IThingResultCallback {
    public final String devId;
    public final ICloudCacheManagerCallback callback;
    public final CameraCloudManager manager;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(Object o) {
        JSONArray jsonArray = (JSONArray) o;
        // Cleared first so that a null response leaves an empty list rather than the previous
        // result.
        CameraCloudManager.dayList.clear();
        if (null != jsonArray) {
            // Replaces the static list with a new object; the cleared old list is not reused.
            CameraCloudManager.dayList = JSONArray.parseArray(
                    jsonArray.toJSONString(),
                    CloudDayBean.class
            );
        }
        if (null != CameraCloudManager.dayList
                && CameraCloudManager.dayList.size() > 0) {
            // Sorts by CloudDayBean's natural order, so that class must implement Comparable or
            // the sort throws.
            Collections.sort(CameraCloudManager.dayList);
            callback.getCloudDayList(CameraCloudManager.dayList);
            // The secret is requested only after the caller already has the sorted day list.
            manager.business.getCloudSecret(
                    devId,
                    new SecretResultListener(new CloudSecretCallback(this))
            );
        } else {
            // With state 0, status "running" maps to 10002, "expire" to 10005 and anything else to
            // 10001. handleErrorCode with "" keeps that code and passes it to callback.onError.
            manager.errorCode = CameraCloudManager.resolveErrorCode(manager, 0);
            manager.handleErrorCode("", callback);
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(String errorCode, String errorMessage) {
        L.d("CameraCloudManager", "  Throwable   ++ ++++" + errorCode);
        callback.onError(10010);
    }

    /**
     * Public constructor
     *
     * @param manager Camera cloud service manager holder
     * @param callback caller's callback
     * @param devId device id
     */
    public CloudDayCallback(CameraCloudManager manager, ICloudCacheManagerCallback callback, String devId) {
        this.manager = manager;
        this.callback = callback;
        this.devId = devId;
    }
}
