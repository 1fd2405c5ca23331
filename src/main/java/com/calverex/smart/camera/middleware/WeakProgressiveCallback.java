/*
 * Forwards progressive-callback events to a ProgressiveCallbackWrapper held only through a weak
 * reference. Each method passes its arguments through unchanged, or logs "no ref" at debug level
 * and drops the event once the reference has been cleared.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.callback.ThingProgressiveCallback;
import com.calverex.smart.camera.utils.chaos.L;

import java.lang.ref.WeakReference;

public final class WeakProgressiveCallback implements ThingProgressiveCallback {

	public final WeakReference<ThingProgressiveCallback> delegateRef;

	public WeakProgressiveCallback(RefCountable refCountable,
			ThingProgressiveCallback callback) {
		// The weak referent is the wrapper built from the RefCountable and the caller's callback,
		// not the caller's callback itself.
		delegateRef = new WeakReference<>(new ProgressiveCallbackWrapper(refCountable, callback));
	}

	@Override
	public final void onFinished(String s, int code) {
		if (delegateRef.get() != null)
			delegateRef.get().onFinished(s, code);
		else
			L.d("WeakThingBaseCallback", "no ref");
	}

	@Override
	public final void onProgress(int sessionId, int progress) {
		if (delegateRef.get() != null)
			delegateRef.get().onProgress(sessionId, progress);
		else
			L.d("WeakThingBaseCallback", "no ref");
	}

	@Override
	public final void onResponse(String s, int code) {
		if (delegateRef.get() != null)
			delegateRef.get().onResponse(s, code);
		else
			L.d("WeakThingBaseCallback", "no ref");
	}
}
