/*
 * Passes the outcome of one Business request to a result callback: success hands on the JSON body
 * unchanged, failure hands on the response's error code and message, and on failure neither the
 * result body nor apiName is forwarded.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/**
 * Hands the cloud's answer (the page of motion-detection ranges) on to the next step of the cloud chain (TimeRangeCallback).
 */
public final class TimeRangeResultListener implements Business.ResultListener<JSONObject> {

    /**
     * Public and final, set once by the constructor; it may be null, and then every outcome is
     * dropped.
     */
    public final IThingResultCallback callback;

    public TimeRangeResultListener(TimeRangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(BusinessResponse businessResponse, JSONObject result, String apiName) {
        if (callback != null) {
            callback.onError(businessResponse == null ? null : businessResponse.getErrorCode(),
                    businessResponse == null ? null : businessResponse.getErrorMsg());
        }
    }

    @Override
    public void onSuccess(BusinessResponse businessResponse, JSONObject result, String apiName) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
