/*
 * Receives a JSONArray answer and forwards it unchanged to the stored callback, or forwards the
 * response's error code and message. Nothing happens when the callback is null.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/**
 * Hands the cloud's answer (the per-day media counts) on to the next step of the cloud chain (CloudDayCallback).
 */
public final class CloudDayResultListener implements Business.ResultListener<JSONArray> {

    /**
     * Declared raw, so onSuccess passes the JSONArray on without a generic type check.
     */
    public final IThingResultCallback callback;

    public CloudDayResultListener(CloudDayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(BusinessResponse businessResponse, JSONArray result, String apiName) {
        if (callback != null) {
            // A null response gives null for both the code and the message.
            callback.onError(businessResponse == null ? null : businessResponse.getErrorCode(),
                    businessResponse == null ? null : businessResponse.getErrorMsg());
        }
    }

    @Override
    public void onSuccess(BusinessResponse businessResponse, JSONArray result, String apiName) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
