/*
 * Adapts a network result listener to a result callback. Success passes the response as a JSON
 * string, and failure passes code "-1" with the message string s. The constructor takes a
 * CloudConfigTagsCallback but stores it as the general callback type. With a null callback, both
 * methods do nothing.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class JsonResultListener implements Business.ResultListener {
    public final IThingResultCallback callback;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure(BusinessResponse businessResponse, Object o, String s) {
        JSONObject jsonObject = (JSONObject) o;
        if (callback != null) {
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
            // The JSONObject is serialized, so the callback receives a String, not the object.
            callback.onSuccess(jsonObject.toJSONString());
        }
    }

    /**
     * Public constructor
     * @param callback calling callback
     */
    public JsonResultListener(CloudConfigTagsCallback callback) {
        this.callback = callback;
    }

}
