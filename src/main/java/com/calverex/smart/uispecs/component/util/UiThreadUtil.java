/*
 * Tells threads apart by comparing the calling thread's looper with the main looper, and posts
 * work through one static Handler bound to the main looper.
 */
package com.calverex.smart.uispecs.component.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helpers.
 */
public class UiThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the task on the main thread: now when called there, else posted.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            // Running inline means the task has finished when runOnUiThread returns; a posted task
            // runs later, after whatever is already queued.
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
