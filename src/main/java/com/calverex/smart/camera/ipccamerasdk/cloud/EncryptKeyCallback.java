/*
 * An abstract listener for a JSON object answer that only carries state. Its constructor stores
 * the camera and the status callback, and the subclass's onSuccess and onFailure read them to
 * finish the request.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/**
 * The answer to a cloud camera's service-state query: it keeps the camera and the caller's
 * callback, so that the following key request (CloudStatusCallback) can store the key on the
 * camera and report the state.
 */
public abstract class EncryptKeyCallback implements Business.ResultListener<JSONObject> {

    public final ThingCloudCamera camera;
    public final IThingResultCallback<CloudStatusBean> callback;

    /**
     * Neither argument is checked for null here.
     */
    protected EncryptKeyCallback(ThingCloudCamera camera, IThingResultCallback<CloudStatusBean> callback) {
        this.camera = camera;
        this.callback = callback;
    }
}
