/*
 * Relays every download event unchanged to the wrapped callback, while holding a reference on a
 * RefCountable from construction until the download ends. The reference is released on onFinished,
 * on a file-finished status of -1, or on a negative onResponse code, and in each case before the
 * wrapped callback runs.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.callback.ThingFileDownloadCallback;

public final class FileDownloadCallbackWrapper implements ThingFileDownloadCallback {

    public final ThingFileDownloadCallback callback;
    public final RefCountable camera;

    public FileDownloadCallbackWrapper(RefCountable refCountable, ThingFileDownloadCallback downloader) {
        super();
        this.camera = refCountable;
        this.callback = downloader;
        // The reference is taken in the constructor, so the RefCountable counts as in use from the
        // moment the wrapper exists.
        camera.addRef(this);
    }

    @Override
    public final void onDownloadFileFinished(String path, int status, int code) {
        // Only status -1 releases here; other statuses keep the reference until onFinished or a
        // failing response.
        if (status == -1) {
            camera.removeRef(this);
        }
        callback.onDownloadFileFinished(path, status, code);
    }

    @Override
    public final void onDownloadFileProgress(String path, int index, int progress) {
        callback.onDownloadFileProgress(path, index, progress);
    }

    @Override
    public final void onFinished(String s, int code) {
        camera.removeRef(this);
        callback.onFinished(s, code);
    }

    @Override
    public final void onProgress(int sessionId, int progress) {
        callback.onProgress(sessionId, progress);
    }

    @Override
    public final void onResponse(String s, int code) {
        // A negative code ends the exchange, so the reference is dropped; zero and positive codes
        // keep it.
        if (code < 0) {
            camera.removeRef(this);
        }
        callback.onResponse(s, code);
    }
}
