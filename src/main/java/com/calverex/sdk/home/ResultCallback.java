/*
 * Adapts RequestCallback so that subclasses implement a single onFinished method that takes a
 * failure flag.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.common.utils.L;

public abstract class ResultCallback<T> implements RequestCallback<T> {

    public static final String TAG = "ThingGetHomeListComposeCallback";

    @Override
    @Deprecated
    public void onSuccess(T result) {
    }

    /**
     * onSuccess runs even when isFail is true, and a throw in it is logged without skipping
     * onFinished.
     */
    public final void dispatch(T result, boolean isFail) {
        try {
            onSuccess(result);
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }
        try {
            onFinished(result, isFail);
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }
    }

    public abstract void onFinished(T result, boolean isFail);

}
