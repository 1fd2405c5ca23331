/*
 * Adapts response, progress and finish events from a cloud download into three optional listeners.
 * A negative code becomes onFailure, and zero or above becomes onSuccess. When a listener is null
 * its event is dropped, after any logging.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.calverex.smart.camera.callback.ThingProgressiveCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.middleware.CameraLogHelper;

/**
 * 云存储下载回调包装类
 */

public final class CloudDataDownloadCallback implements ThingProgressiveCallback {
    public final ProgressCallBack progressCallBack;
    public final OperationCallBack finishCallBack;
    public final String prefix;
    public final String fileName;
    public final OperationCallBack responseCallBack;

    public CloudDataDownloadCallback(
        ProgressCallBack progressCallBack,
        OperationCallBack finishCallBack,
        String prefix,
        String fileName,
        OperationCallBack responseCallBack) {
        this.progressCallBack = progressCallBack;
        this.finishCallBack = finishCallBack;
        this.prefix = prefix;
        this.fileName = fileName;
        this.responseCallBack = responseCallBack;
    }

    /**
     * On success the raw response string is passed through; on failure only the negative code is
     * reported.
     */
    @Override
    public void onResponse(String response, int code) {
        if (responseCallBack != null) {
            if (code >= 0) {
                responseCallBack.onSuccess(0,0,response,this);
            } else {
                responseCallBack.onFailure(0,0,code,this);
            }
        }
    }

    /**
     * The type argument is ignored; only progress is forwarded.
     */
    @Override
    public void onProgress(int progress, int type) {
        CameraLogHelper.log("startCloudDataDownload  onProgress ", progress, "ThingCloudCamera");
        if (progressCallBack != null) {
            progressCallBack.onProgress(0, 0, progress,this);
        }
    }

    @Override
    public void onFinished(String result, int code) {
        CameraLogHelper.log("startCloudDataDownload  playFinishedCallBack onFinished ", code, "ThingCloudCamera");
        if (finishCallBack != null) {
            if (code >= 0) {
                // Success reports prefix and fileName joined with no separator, so "dir/" and
                // "a.mp4" give "dir/a.mp4"; the result string is not used.
                finishCallBack.onSuccess(0,0, prefix + fileName, this);
            } else {
                finishCallBack.onFailure(0,0,code,this);
            }
        }
    }
}
