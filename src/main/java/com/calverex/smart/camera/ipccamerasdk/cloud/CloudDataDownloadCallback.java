package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.calverex.smart.camera.callback.ThingProgressiveCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.middleware.CameraLogHelper;

/**
 * 云存储下载回调包装类
 */

public final class CloudDataDownloadCallback implements ThingProgressiveCallback {
    /**
     * Nullable; when null, progress events are logged but not forwarded.
     */
    public final ProgressCallBack progressCallBack;
    public final OperationCallBack finishCallBack;
    public final String prefix;
    public final String fileName;
    public final OperationCallBack responseCallBack;

    /**
     * Any of the three callbacks may be null; prefix and fileName are only concatenated, so a null
     * part becomes the text "null".
     */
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

    @Override
    public void onResponse(String s, int i) {
        if (responseCallBack != null) {
            // A non-negative code counts as success; the raw response string is passed on
            // unchanged.
            if (i >= 0) {
                responseCallBack.onSuccess(0,0,s,this);
            } else {
                // Failure carries the negative native code as the third argument.
                responseCallBack.onFailure(0,0,i,this);
            }
        }
    }

    @Override
    public void onProgress(int i, int i1) {
        CameraLogHelper.log("startCloudDataDownload  onProgress ", i, "ThingCloudCamera");
        if (progressCallBack != null) {
            // Only the first progress value is forwarded; the second one is dropped.
            progressCallBack.onProgress(0, 0, i,this);
        }
    }

    @Override
    public void onFinished(String s, int i) {
        CameraLogHelper.log("startCloudDataDownload  playFinishedCallBack onFinished ", i, "ThingCloudCamera");
        if (finishCallBack != null) {
            if (i >= 0) {
                // On success the caller receives the joined local path, e.g. prefix "/sdcard/dl/"
                // plus "a.mp4" gives "/sdcard/dl/a.mp4", not the native result string.
                finishCallBack.onSuccess(0,0, prefix + fileName, this);
            } else {
                finishCallBack.onFailure(0,0,i,this);
            }
        }
    }
}
