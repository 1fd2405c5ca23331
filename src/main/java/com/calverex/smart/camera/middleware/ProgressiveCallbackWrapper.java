/*
 * Wraps a progressive callback so its owner holds a reference to the wrapper while the task runs.
 * That reference is released when the task finishes or a response reports a negative code. Every
 * event is still forwarded to the delegate.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.callback.ThingProgressiveCallback;

public final class ProgressiveCallbackWrapper implements ThingProgressiveCallback {
    public final ThingProgressiveCallback delegate;
    public final RefCountable owner;

    public ProgressiveCallbackWrapper(RefCountable refCountable, ThingProgressiveCallback callback) {
        this.owner = refCountable;
        this.delegate = callback;
        refCountable.addRef(this);
    }

    @Override
    public void onFinished(String taskID, int resultCode) {
        // The reference is released before delegating, so it is dropped even if the delegate
        // throws.
        owner.removeRef(this);
        delegate.onFinished(taskID, resultCode);
    }

    @Override
    public void onProgress(int total, int progress) {
        delegate.onProgress(total, progress);
    }

    @Override
    public void onResponse(String taskID, int resultCode) {
        // Only a negative resultCode ends the task here. Zero or positive codes keep the reference
        // until onFinished.
        if (resultCode < 0) {
            owner.removeRef(this);
        }
        delegate.onResponse(taskID, resultCode);
    }
}
