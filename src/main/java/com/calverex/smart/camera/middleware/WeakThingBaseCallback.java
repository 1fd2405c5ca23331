/*
 * Forwards onResponse to a RefTrackingCallback built from the given RefCountable and callback,
 * holding it only through a weak reference.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.utils.chaos.L;

import java.lang.ref.WeakReference;

public final class WeakThingBaseCallback implements ThingBaseCallback {
    public final WeakReference<ThingBaseCallback> ref;
    public WeakThingBaseCallback(RefCountable refCountable, ThingBaseCallback thingBaseCallback) {
        ThingBaseCallback thing = new RefTrackingCallback(refCountable, thingBaseCallback);
        ref = new WeakReference<>(thing);
    }

    @Override
    public final void onResponse(String str, int i) {
        // If the wrapper has been collected, the response is only logged as "no ref" and no
        // callback runs.
        if (ref.get() != null) {
            ref.get().onResponse(str, i);
        } else {
            L.d("WeakThingBaseCallback", "no ref");
        }
    }
}
