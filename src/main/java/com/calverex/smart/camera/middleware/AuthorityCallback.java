/*
 * Handles the authority request that ends the cloud setup chain. On success it stores the response
 * as JSON text on the shared CameraCloudManager and forwards that text to the caller's
 * getAuthorityGet; on error it reports code 10010. It reaches both the manager and the caller's
 * callback through the CloudSecretCallback to CloudDayCallback chain.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class AuthorityCallback implements IThingResultCallback {
    public final CloudSecretCallback secretCallback;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(Object o) {
        JSONObject jsonObject = (JSONObject) o;
        L.d("CameraCloudManager", "o  " + "+++++" + jsonObject);

        CameraCloudManager manager = secretCallback.dayCallback.manager;
        // Stored on the manager first; the same string is then read back from the manager and
        // forwarded to the caller.
        manager.authorityJson = jsonObject.toJSONString();

        CloudDayCallback dayCallback = secretCallback.dayCallback;
        CameraCloudManager cloudManager = dayCallback.manager;
        dayCallback.callback.getAuthorityGet(cloudManager.authorityJson);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(String errorCode, String errorMessage) {
        secretCallback.dayCallback.callback.onError(10010);
    }

    /**
     * Public constructor
     *
     * @param secretCallback secret callback
     */
    public AuthorityCallback(CloudSecretCallback secretCallback) {
        this.secretCallback = secretCallback;
    }
}
