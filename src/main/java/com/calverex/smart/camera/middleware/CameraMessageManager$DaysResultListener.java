/*
 * Adapts the network listener for the month-days request. It turns the returned JSON array into a
 * list of strings for the caller's callback, or reports an error code and message on failure.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

public final class CameraMessageManager$DaysResultListener implements Business.ResultListener<JSONArray> {
    public final IThingResultCallback callback;

    @Override
    public void onFailure(BusinessResponse bizResponse, JSONArray response, String apiName) {
        // The local code -1301 applies only when no response object came back. A present
        // bizResponse supplies both code and message.
        String errorCode = String.valueOf(-1301);
        String msg = "queryMotionDaysByMonth error";
        if (bizResponse != null) {
            errorCode = bizResponse.getErrorCode();
            msg = bizResponse.getErrorMsg();
        }
        this.callback.onError(errorCode, msg);
    }

    @Override
    public void onSuccess(BusinessResponse bizResponse,JSONArray response, String apiName) {
        // Serializes the array back to JSON text and parses it again with String as the element
        // type, so each element reaches the callback as a String.
        List daysList = JSONArray.parseArray(response.toJSONString(), String.class);
        this.callback.onSuccess(daysList);
    }


    public CameraMessageManager$DaysResultListener(IThingResultCallback ThingResultCallback) {
        this.callback = ThingResultCallback;
    }
}
