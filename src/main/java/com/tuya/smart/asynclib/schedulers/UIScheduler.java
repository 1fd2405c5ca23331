/*
 * Package-private scheduler that posts all work to a Handler on the main looper.
 */
package com.tuya.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.asynclib.schedulers.Scheduler;

/**
 * Runs work on the main thread (ThreadEnv.ui()).
 */
class UIScheduler implements Scheduler {
    /**
     * Bound to the main looper explicitly, so an instance can be created on any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        // post always queues the work, even when called on the main thread; it never runs inline.
        handler.post(runnable);
    }

    @Override
    public void executeDelay(Runnable runnable, long delay) {
        // delay is in milliseconds, as postDelayed takes it.
        handler.postDelayed(runnable, delay);
    }
}
