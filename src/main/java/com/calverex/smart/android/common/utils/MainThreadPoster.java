/*
 * Enum singleton whose Handler is bound to the main looper. Called on the main thread, the work
 * has finished when post returns; from another thread it runs later, in posting order. A null
 * runnable is ignored.
 */
package com.calverex.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, otherwise posted to its looper.
 */
public enum MainThreadPoster {
    INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
