package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.callback.ThingFinishableCallback;

/**
 * Holds a reference on the given owner until the wrapped callback has finished or failed.
 */
public final class RefReleasingCallback implements ThingFinishableCallback {
    public final RefCountable refHolder;
    public final ThingFinishableCallback delegate;

    public RefReleasingCallback(RefCountable ref, ThingFinishableCallback delegate) {
        this.refHolder = ref;
        this.delegate = delegate;
        // The reference is taken in the constructor, so creating this wrapper already counts as
        // holding the owner until a terminal callback arrives.
        ref.addRef(this);
    }

    @Override // com.calverex.smart.camera.callback.ThingFinishableCallback
    public final void onFinished(String operation, int code) {
        // Release comes before delegating so the owner is freed even if the delegate throws.
        this.refHolder.removeRef(this);
        this.delegate.onFinished(operation, code);
    }

    @Override // com.calverex.smart.camera.callback.ThingFinishableCallback
    public final void onResponse(String resMsg, int resCode) {
        // a negative code ends the operation, so the reference is released
        if (resCode < 0) {
            this.refHolder.removeRef(this);
        }
        // Non-negative codes are passed through while the reference stays held.
        this.delegate.onResponse(resMsg, resCode);
    }
}
