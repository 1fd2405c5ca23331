/*
 * Adapts a network business result listener to a result callback. On success the payload is cast
 * to a JSON array and forwarded; on failure the callback gets error code "-1" with the response's
 * message string. The callback may be null, and then both results are dropped.
 */
package com.calverex.smart.camera.middleware;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class BusinessResultListener implements Business.ResultListener {
    public final IThingResultCallback callback;

    /**
     * The TimePieceCallback is stored through its IThingResultCallback interface and stays fixed
     * for this listener's lifetime.
     */
    public BusinessResultListener(TimePieceCallback timePieceCallback) {
        this.callback = timePieceCallback;
    }

    @Override // com.calverex.smart.android.network.Business.ResultListener
    public final void onSuccess(BusinessResponse businessResponse, Object object, String string) {
        // The payload must be a JSONArray or null; any other type throws ClassCastException before
        // the callback runs.
        JSONArray time = (JSONArray) object;
        IThingResultCallback iThingResultCallback = this.callback;
        if (iThingResultCallback != null) {
            iThingResultCallback.onSuccess(time);
        }
    }

    @Override // com.calverex.smart.android.network.Business.ResultListener
    public final void onFailure(BusinessResponse businessResponse, Object object, String string) {
        // The payload is cast even on failure, so a non-array payload throws here and the error
        // never reaches the callback.
        JSONArray time = (JSONArray) object;
        IThingResultCallback iThingResultCallback = this.callback;
        if (iThingResultCallback != null) {
            iThingResultCallback.onError("-1", string);
        }
    }
}
