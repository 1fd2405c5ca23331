/*
 * Wraps the caller's optional result callback for a cloud delete: it forwards each outcome, then
 * logs it on the camera under "Cloud"/"Delete".
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class DeleteResultCallback implements IThingResultCallback<String> {
    public final ThingCloudCamera camera;
    public final IThingResultCallback callback;

    public DeleteResultCallback(ThingCloudCamera camera, IThingResultCallback callback) {
        this.camera = camera;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String s) {
        // The logging below runs even when no caller callback was supplied.
        IThingResultCallback callback = this.callback;
        if (callback != null) {
            callback.onSuccess(s);
        }
        // Success is logged as "0", while failures log the error code.
        camera.log("Cloud", "Delete", String.valueOf(0));
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        IThingResultCallback callback = this.callback;
        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
        camera.log("Cloud", "Delete", String.valueOf(errorCode));
    }
}
