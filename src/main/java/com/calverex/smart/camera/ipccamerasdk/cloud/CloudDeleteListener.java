/*
 * Turns the network result of a cloud delete request into calls on the DeleteResultCallback passed
 * in, which forwards them and logs the outcome.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class CloudDeleteListener implements Business.ResultListener<JSONObject> {
    public final IThingResultCallback callback;

    public CloudDeleteListener(DeleteResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(BusinessResponse businessResponse, JSONObject object, String errorCode) {
        // Without a response object the caller gets code -1301 and an empty message; otherwise it
        // gets the response's own code and message.
        String code = String.valueOf(-1301);
        String message = "";
        if (businessResponse != null) {
            code = businessResponse.getErrorCode();
            message = businessResponse.getErrorMsg();
        }
        callback.onError(code, message);
    }

    @Override
    public void onSuccess(BusinessResponse businessResponse, JSONObject object, String errorCode) {
        // The third argument, not the response, becomes the success result.
        callback.onSuccess(errorCode);
    }
}
