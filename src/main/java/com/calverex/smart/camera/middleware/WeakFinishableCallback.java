package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.utils.chaos.L;

import java.lang.ref.WeakReference;

/**
 * Holds the refcounting wrapper so the delegate receives callbacks and the reference is released.
 */
public final class WeakFinishableCallback implements ThingFinishableCallback {
    public final WeakReference<ThingFinishableCallback> delegateRef;
    private final ThingFinishableCallback delegateHolder;

    public WeakFinishableCallback(RefCountable ref, ThingFinishableCallback delegate) {
        // The wrapper is held strongly here so it stays reachable until the operation finishes.
        this.delegateHolder = new RefReleasingCallback(ref, delegate);
        this.delegateRef = new WeakReference<>(this.delegateHolder);
    }

    @Override // com.calverex.smart.camera.callback.ThingFinishableCallback
    public final void onFinished(String operation, int code) {
        if (this.delegateRef.get() != null) {
            this.delegateRef.get().onFinished(operation, code);
        } else {
            L.d("WeakThingBaseCallback", "no ref");
        }
    }

    @Override // com.calverex.smart.camera.callback.ThingFinishableCallback
    public final void onResponse(String resMsg, int resCode) {
        if (this.delegateRef.get() != null) {
            this.delegateRef.get().onResponse(resMsg, resCode);
        } else {
            L.d("WeakThingBaseCallback", "no ref");
        }
    }
}
