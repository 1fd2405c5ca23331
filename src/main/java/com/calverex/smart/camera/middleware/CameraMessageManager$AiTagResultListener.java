/*
 * Adapts a network result listener for the AI tag list request to the caller's result callback. On
 * success it passes the parsed tag list through unchanged. On failure it reports an error code and
 * message.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.messagecenter.bean.AITagBean;

import java.util.ArrayList;

public final class CameraMessageManager$AiTagResultListener implements Business.ResultListener<ArrayList<AITagBean>> {
    public final IThingResultCallback callback;

    @Override
    public void onFailure(BusinessResponse bizResponse, ArrayList<AITagBean> response, String apiName) {
        // With no response object, the fixed local code -1301 and a fixed message are reported.
        // When one exists, its own code and message replace both.
        String errorCode = String.valueOf(-1301);
        String msg = "queryAlarmDetectionAITags error";
        if (bizResponse != null) {
            errorCode = bizResponse.getErrorCode();
            msg = bizResponse.getErrorMsg();
        }
        this.callback.onError(errorCode, msg);
    }

    @Override
    public void onSuccess(BusinessResponse bizResponse,ArrayList<AITagBean> response, String apiName) {
        // The list is handed to the callback as received, and apiName is not used.
        this.callback.onSuccess(response);
    }

    public CameraMessageManager$AiTagResultListener(IThingResultCallback ThingResultCallback) {
        this.callback = ThingResultCallback;
    }
}
