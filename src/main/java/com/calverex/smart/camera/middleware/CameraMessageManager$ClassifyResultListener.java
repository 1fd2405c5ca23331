/*
 * Adapts a network result listener for the message classify request to the caller's result
 * callback. The parsed list is passed on success, and an error code and message on failure.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.ArrayList;

public final class CameraMessageManager$ClassifyResultListener implements Business.ResultListener<ArrayList<CameraMessageClassifyBean>> {
    public final IThingResultCallback callback;


    @Override
    public void onFailure(BusinessResponse bizResponse, ArrayList<CameraMessageClassifyBean> response, String apiName) {
        // The defaults, code -1301 and a request-specific message, are used only when bizResponse
        // is null. Otherwise the server response's code and message are reported instead.
        String errorCode = String.valueOf(-1301);
        String msg = "queryAlarmDetectionClassify error";
        if (bizResponse != null) {
            errorCode = bizResponse.getErrorCode();
            msg = bizResponse.getErrorMsg();
        }
        this.callback.onError(errorCode, msg);
    }

    @Override
    public void onSuccess(BusinessResponse bizResponse,ArrayList<CameraMessageClassifyBean> response, String apiName) {
        // bizResponse and apiName are ignored on success, and only the parsed list reaches the
        // callback.
        this.callback.onSuccess(response);
    }

    public CameraMessageManager$ClassifyResultListener(IThingResultCallback ThingResultCallback) {
        this.callback = ThingResultCallback;
    }
}
