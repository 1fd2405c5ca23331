/*
 * Wraps a recording callback so that a finished recording can be registered with the media album
 * before the caller is told; failures pass straight through unchanged.
 */
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.android.camera.sdk.bean.IPCRecordConfig;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.utils.MediaScannerUtils;
import com.calverex.smart.sdk.ThingSdk;

public final class RecordSaveCallback implements OperationDelegateCallBack {
    /**
     * May be null, in which case results are dropped; recordConfig, by contrast, is dereferenced
     * on success and must be non-null.
     */
    public final OperationDelegateCallBack callback;
    public final IPCRecordConfig recordConfig;

    public RecordSaveCallback(IPCRecordConfig recordConfig, OperationDelegateCallBack callback) {
        this.recordConfig = recordConfig;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int sessionId, int requestId, String recordFilePath) {
        if (recordConfig.isSaveToAlbum()) {
            // When saving to the album is enabled, the caller receives the path returned by
            // notifyAlbum rather than the original file path.
            recordFilePath = new MediaScannerUtils(ThingSdk.getApplication()).notifyAlbum(recordFilePath, "video/mp4");
        }
        OperationDelegateCallBack operationDelegateCallBack = callback;
        if (operationDelegateCallBack != null) {
            operationDelegateCallBack.onSuccess(sessionId, requestId, recordFilePath);
        }
    }

    @Override
    public final void onFailure(int sessionId, int requestId, int errCode) {
        OperationDelegateCallBack operationDelegateCallBack = callback;
        if (operationDelegateCallBack != null) {
            operationDelegateCallBack.onFailure(sessionId, requestId, errCode);
        }
    }
}
