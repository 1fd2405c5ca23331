/*
 * Reports the result of stopping a cloud download to an optional callback, with code zero or above
 * counted as success.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.middleware.CameraLogHelper;
import com.calverex.smart.camera.utils.chaos.L;

public final class StopDownloadCallback implements ThingBaseCallback {
    public final OperationCallBack callback;

    public StopDownloadCallback(OperationCallBack cb) {
        this.callback = cb;
    }

    @Override
    public void onResponse(String s, int code) {
        // With no callback nothing happens at all, including the logging below.
        if (callback != null) {
            if (code >= 0) {
                L.i("ThingCloudCamera", "stopCloudDataDownload success ");
                // On success the response text s is forwarded; on failure only the code is passed.
                callback.onSuccess(0,0,s,this);
            } else {
                CameraLogHelper.log("stopCloudDataDownload failed ", code, "ThingCloudCamera");
                callback.onFailure(0,0,code,this);
            }
        }
    }
}
