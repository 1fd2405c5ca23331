/*
 * Scheduler backed by one scheduled pool with a core thread per available processor, made by a
 * factory that gives maximum-priority daemon threads. execute queues at once, and executeDelay
 * takes its delay in milliseconds.
 */
package com.tuya.smart.asynclib.schedulers;

import com.calverex.smart.asynclib.schedulers.Scheduler;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class ComputationScheduler implements Scheduler {
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors(), new CustomThreadFactory("ComputationThread", Thread.MAX_PRIORITY));

    /**
     * Exposed so ThreadEnv.computationExecutor hands out this same pool.
     */
    ScheduledExecutorService getExecutor() {
        return executor;
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public void executeDelay(Runnable runnable, long delay) {
        executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }
}
