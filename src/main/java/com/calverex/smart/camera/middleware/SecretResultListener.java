/*
 * Adapts the cloud secret request's result listener to a result callback. Success passes the
 * response JSONObject, and failure passes a fixed code with the message s. With a null callback,
 * both methods do nothing.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class SecretResultListener implements Business.ResultListener {

    public final IThingResultCallback callback;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure(BusinessResponse businessResponse, Object o, String s) {
        JSONObject jsonObject = (JSONObject) o;
        if (callback != null) {
            // Every failure is reported with the fixed code "100006", whatever the server
            // returned.
            callback.onError("100006", s);
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
        JSONObject jsonObject = (JSONObject) o;
        if (callback != null) {
            callback.onSuccess(jsonObject);
        }
    }

    /**
     * Public constructor
     * @param callback calling callback
     */
    public SecretResultListener(IThingResultCallback callback) {
        this.callback = callback;
    }
}
