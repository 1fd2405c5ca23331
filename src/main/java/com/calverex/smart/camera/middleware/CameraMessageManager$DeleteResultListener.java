/*
 * Adapts the network listener for the message delete request. It passes the server's Boolean
 * result, or an error code and message, to the caller's callback.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class CameraMessageManager$DeleteResultListener implements Business.ResultListener<Boolean> {
    public final IThingResultCallback callback;

    @Override
    public void onFailure(BusinessResponse bizResponse, Boolean response, String apiName) {
        // Without a bizResponse the fixed code -1301 and message are reported. Otherwise the
        // response's own values are used.
        String errorCode = String.valueOf(-1301);
        String msg = "deleteMotionMessageList error";
        if (bizResponse != null) {
            errorCode = bizResponse.getErrorCode();
            msg = bizResponse.getErrorMsg();
        }
        this.callback.onError(errorCode, msg);
    }

    @Override
    public void onSuccess(BusinessResponse bizResponse,Boolean response, String apiName) {
        this.callback.onSuccess(response);
    }

    public CameraMessageManager$DeleteResultListener(IThingResultCallback ThingResultCallback) {
        this.callback = ThingResultCallback;
    }
}
