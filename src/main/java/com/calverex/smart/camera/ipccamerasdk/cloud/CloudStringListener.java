/*
 * Maps a network result onto the DeleteResultCallback given to the constructor, in the same way as
 * the delete listener; that callback forwards the result and logs it under "Cloud"/"Delete".
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class CloudStringListener implements Business.ResultListener<JSONObject> {
    public final IThingResultCallback callback;

    public CloudStringListener(DeleteResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String errorCode) {
        // Defaults to code -1301 and an empty message when no response object is present.
        String code = String.valueOf(-1301);
        String message = "";
        if (businessResponse != null) {
            code = businessResponse.getErrorCode();
            message = businessResponse.getErrorMsg();
        }
        //删除失败，回调错误信息给上层
        callback.onError(code, message);
    }

    @Override
    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String errorCode) {
        // The third argument is passed on as the result string.
        callback.onSuccess(errorCode);
    }
}
