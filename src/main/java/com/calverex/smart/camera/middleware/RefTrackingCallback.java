/*
 * Wraps a callback so that a RefCountable holds a reference to it from construction until its
 * first response. The reference is dropped before that response is forwarded to the wrapped
 * callback.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.callback.ThingBaseCallback;

public final class RefTrackingCallback implements ThingBaseCallback {

    public final RefCountable refHolder;
    public final ThingBaseCallback delegate;

    public RefTrackingCallback(RefCountable refHolder, ThingBaseCallback delegate) {
        this.refHolder = refHolder;
        this.delegate = delegate;
        refHolder.addRef(this);
    }

    @Override
    public void onResponse(String errorCode, int index) {
        refHolder.removeRef(this);
        delegate.onResponse(errorCode, index);
    }
}
