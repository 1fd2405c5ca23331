/*
 * Forwards cloud config tags to the callback held inside a TimePieceCallback. Any error is
 * reported as code 10011, and the original code and message are dropped.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class CloudConfigTagsCallback implements IThingResultCallback {
    public final TimePieceCallback timePieceCallback;

    public CloudConfigTagsCallback(TimePieceCallback timePieceCallback) {
        this.timePieceCallback = timePieceCallback;
    }

    @Override // com.calverex.smart.home.sdk.callback.IThingResultCallback
    public final void onSuccess(Object configTags) {
        // The tags payload must be a String or null; any other type throws ClassCastException
        // here.
        String ipc_main_page_sd = (String) configTags;
        L.d("CameraCloudManager", "o  configCloudDataTags +++++ " + ipc_main_page_sd);
        this.timePieceCallback.callback.getCloudConfigDataTags(ipc_main_page_sd);
    }

    @Override // com.calverex.smart.home.sdk.callback.IThingResultCallback
    public final void onError(String errorCode, String errorMessage) {
        this.timePieceCallback.callback.onError(10011);
    }
}
