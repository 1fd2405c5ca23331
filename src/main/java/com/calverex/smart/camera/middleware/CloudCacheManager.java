/*
 * Handles the result of the encryption-key request in a chained cloud-cache lookup.
 */
package com.calverex.smart.camera.middleware;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/**
 * Reaches its shared state through parent.parent: cloudCache, callback and device. A missing key
 * stops the chain with error 10100, and a present key starts the authority request.
 */
public final class CloudCacheManager implements IThingResultCallback {
    public final CloudMediaCountCallback parent;
    public CloudCacheManager(CloudMediaCountCallback cloudMediaCountCallback) {
        this.parent = cloudMediaCountCallback;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject jSONObj = (JSONObject) result;
        // If the result is null or the key is empty, the request stops with code 10100 and no
        // authority request is sent.
        if (null == jSONObj) {
            parent.parent.cloudCache.errorCode = 10100;
            parent.parent.cloudCache.handleErrorCode("", parent.parent.callback);
            return;
        }
        parent.parent.cloudCache.encryptKey = jSONObj.getString("encryptKey");
        if (TextUtils.isEmpty(parent.parent.cloudCache.encryptKey)) {
            parent.parent.cloudCache.errorCode = 10100;
            parent.parent.cloudCache.handleErrorCode("", parent.parent.callback);
        } else {
            parent.parent.cloudCache.business.getAuthorityGet(parent.parent.device.getDevId(), new CloudCacheResultCallback(this));
        }
    }
    @Override
    public final void onError(String code, String error) {
        // The request's own error code is passed on unchanged.
        parent.parent.cloudCache.handleErrorCode(code, parent.parent.callback);
    }
}
