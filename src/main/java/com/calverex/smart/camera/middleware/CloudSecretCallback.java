/*
 * Second step of the chain: stores the response's encryptKey field on the manager and hands it to
 * the caller. It then requests authority for the same device with an AuthorityCallback wrapping
 * itself. An error reports 10010 to the caller.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class CloudSecretCallback implements IThingResultCallback {
    public final CloudDayCallback dayCallback;
    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(Object o) {
        JSONObject jsonObject = (JSONObject) o;
        // the response carries the encryption key, so it is not logged
        L.d("CameraCloudManager", "o  " + "flatMap +++++");
        CameraCloudManager manager = dayCallback.manager;
        // A missing "encryptKey" field makes getString return null, which replaces the "" default.
        manager.encryptKey = jsonObject.getString("encryptKey");
        CloudDayCallback callback = dayCallback;
        callback.callback.getCloudSecret(callback.manager.encryptKey);
        CloudDayCallback dayCallback = this.dayCallback;
        // Authority is requested only after the key is stored, so AuthorityCallback runs with
        // encryptKey already set.
        dayCallback.manager.business.getAuthorityGet(
                dayCallback.devId,
                new AuthorityCallback(this)
        );
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(String errorCode, String errorMessage) {
        dayCallback.callback.onError(10010);
    }

    /**
     * Public constructor
     * @param dayCallback cloud service call arrangement callback
     */
    public CloudSecretCallback(CloudDayCallback dayCallback) {
        this.dayCallback = dayCallback;
    }
}
