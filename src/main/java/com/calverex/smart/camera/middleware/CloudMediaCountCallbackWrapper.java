/*
 * Adapts a Business.ResultListener to an IThingResultCallback. A success hands on the JSONArray
 * result, and a failure becomes error "100006" carrying the response message.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class CloudMediaCountCallbackWrapper implements Business.ResultListener {
    public final IThingResultCallback callback;
    public CloudMediaCountCallbackWrapper(IThingResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(BusinessResponse businessResponse, Object result, String msg) {
        JSONArray JSONAry = (JSONArray) result;
        // A null callback means the outcome is silently dropped.
        if (null != callback) {
            callback.onError("100006", msg);
        }
    }

    @Override
    public final void onSuccess(BusinessResponse businessResponse, Object result, String msg) {
        // The cast throws ClassCastException if the result is anything but a JSONArray.
        JSONArray JSONAry = (JSONArray) result;
        if (null != callback) {
            callback.onSuccess(JSONAry);
        }
    }
}
