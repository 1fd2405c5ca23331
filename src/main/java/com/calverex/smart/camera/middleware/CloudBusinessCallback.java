/*
 * Adapts a network Business result listener to an IThingResultCallback. On success it forwards the
 * JSON body, and on failure it reports the fixed code 100001 as a string together with the
 * server's error message. A null callback makes both do nothing.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class CloudBusinessCallback implements Business.ResultListener<JSONObject> {
    public final IThingResultCallback callback;

    public CloudBusinessCallback(CloudCacheQuery statusCallback) {
        this.callback = statusCallback;
    }

    @Override
    public void onFailure(BusinessResponse bizResponse, JSONObject jsonObject, String errorMsg) {
        if (callback != null) {
            callback.onError(String.valueOf(100001), errorMsg);
        }
    }

    @Override
    public void onSuccess(BusinessResponse bizResponse, JSONObject jsonObject, String errorMsg) {
        if (callback != null) {
            callback.onSuccess(jsonObject);
        }
    }
}
