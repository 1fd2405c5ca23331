package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.utils.chaos.L;

import java.lang.ref.WeakReference;

/**
 * Holds the refcounting wrapper weakly so this callback does not keep the delegate alive.
 */
public final class WeakFinishableCallback implements ThingFinishableCallback {
    public final WeakReference<ThingFinishableCallback> delegateRef;

    public WeakFinishableCallback(RefCountable ref, ThingFinishableCallback delegate) {
        // Nothing else references the new wrapper, so it may be collected at any time; once it is,
        // callbacks are only logged and the reference is never released.
        this.delegateRef = new WeakReference<>(new RefReleasingCallback(ref, delegate));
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
