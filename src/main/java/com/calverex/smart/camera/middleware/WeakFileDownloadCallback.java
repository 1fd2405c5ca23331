/*
 * Forwards each download event to the wrapped callback while it is still reachable; otherwise it
 * logs "no ref" and drops the event. The constructor registers the callback with the RefCountable
 * before keeping only a weak reference itself, so whether events keep arriving depends on what the
 * RefCountable does with it. Once the callback is collected, all five methods become no-ops.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.callback.ThingFileDownloadCallback;
import com.calverex.smart.camera.utils.chaos.L;

import java.lang.ref.WeakReference;

/**
 * Hands the events of an album download to a callback that only its owner keeps alive: the owner
 * holds the callback (addRef), this wrapper holds it weakly, so events stop once the owner is gone.
 */
public final class WeakFileDownloadCallback implements ThingFileDownloadCallback {

    /**
     * Public and final; the only link this wrapper holds to the callback, and it never keeps the
     * callback alive by itself.
     */
    public final WeakReference<ThingFileDownloadCallback> delegateRef;

    public WeakFileDownloadCallback(RefCountable refCountable, ThingFileDownloadCallback callback) {
        refCountable.addRef(callback);
        delegateRef = new WeakReference<>(callback);
    }

    @Override
    public final void onDownloadFileFinished(String fileName, int type, int index) {
        // Read once into a local: the referent can be cleared at any moment, and the local keeps
        // it alive for the null check and the call that follows.
        ThingFileDownloadCallback delegate = delegateRef.get();
        if (delegate != null) {
            delegate.onDownloadFileFinished(fileName, type, index);
        } else {
            L.d("WeakFileDownloadCallback", "no ref");
        }
    }

    @Override
    public final void onDownloadFileProgress(String fileName, int progress, int type) {
        ThingFileDownloadCallback delegate = delegateRef.get();
        if (delegate != null) {
            delegate.onDownloadFileProgress(fileName, progress, type);
        } else {
            L.d("WeakFileDownloadCallback", "no ref");
        }
    }

    @Override
    public final void onProgress(int progress, int type) {
        ThingFileDownloadCallback delegate = delegateRef.get();
        if (delegate != null) {
            delegate.onProgress(progress, type);
        } else {
            L.d("WeakFileDownloadCallback", "no ref");
        }
    }

    @Override
    public final void onFinished(String data, int errCode) {
        ThingFileDownloadCallback delegate = delegateRef.get();
        if (delegate != null) {
            delegate.onFinished(data, errCode);
        } else {
            L.d("WeakFileDownloadCallback", "no ref");
        }
    }

    @Override
    public final void onResponse(String data, int errCode) {
        ThingFileDownloadCallback delegate = delegateRef.get();
        if (delegate != null) {
            delegate.onResponse(data, errCode);
        } else {
            L.d("WeakFileDownloadCallback", "no ref");
        }
    }
}
