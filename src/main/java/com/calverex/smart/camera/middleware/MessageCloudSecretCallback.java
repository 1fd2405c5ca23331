/*
 * Receives the answer to a cloud secret request made for a CameraMessageManager. On success it
 * reads encryptKey from the JSON object, stores it in the manager's cachedSecret and passes it to
 * the listener. On failure it passes an error code and message instead.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class MessageCloudSecretCallback implements Business.ResultListener {

    public final IThingResultCallback resultCallback;
    public final CameraMessageManager holder;

    public MessageCloudSecretCallback(CameraMessageManager holder, CameraMessageManager.CloudSecretListener resultCallback) {
        this.holder = holder;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onFailure(BusinessResponse response, Object bizResult, String apiName) {
        // -1301 is only used when no response object is available; otherwise the server's code and
        // message are passed on.
        String errorCode = String.valueOf(-1301);
        String errorMessage;
        if (response != null) {
            errorCode = response.getErrorCode();
            errorMessage = response.getErrorMsg();
        } else {
            errorMessage = "getCloudSecret error";
        }
        resultCallback.onError(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(BusinessResponse response, Object bizResult, String apiName) {
        // A result that isn't a JSONObject fails at this cast, and a null one fails at getString
        // below; in both cases nothing is cached or reported.
        JSONObject o = (JSONObject) bizResult;
        // The key is cached on the holder before the callback runs, so the callback can already
        // read it there.
        holder.cachedSecret = o.getString("encryptKey");
        resultCallback.onSuccess(holder.cachedSecret);
    }
}
