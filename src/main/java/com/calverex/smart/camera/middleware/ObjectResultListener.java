/*
 * Adapts a network result listener to a result callback, passing the response JSONObject itself on
 * success and code "-1" with the message s on failure. The constructor takes a TimeRangeCallback;
 * with a null callback, both methods do nothing.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class ObjectResultListener implements Business.ResultListener {
    public final IThingResultCallback callback;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure(BusinessResponse businessResponse, Object o, String s) {
        JSONObject jsonObject = (JSONObject) o;
        if (callback != null) {
            // On failure, neither the response object nor the BusinessResponse is consulted; only
            // s is passed on.
            callback.onError("-1", s);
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
     * @param callback Caller callback
     */
    public ObjectResultListener(TimeRangeCallback callback) {
        this.callback = callback;
    }
}
