/*
 * Scheduler that posts every task to one Handler from Async.createThreadHandler, so tasks run one
 * at a time in posting order on that handler's looper. Delays are in milliseconds.
 */
package com.tuya.smart.asynclib.schedulers;

import com.calverex.smart.asynclib.schedulers.Scheduler;
import android.os.Handler;

import com.tuya.smart.asynclib.Async;

public class GlobalScheduler implements Scheduler {
    final Handler handler;

    GlobalScheduler() {
        handler = Async.createThreadHandler("GlobalScheduler");
    }

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void executeDelay(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }
}
