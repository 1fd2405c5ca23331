/*
 * Abstracts where a task runs, now or after a delay, so callers need not pick threads themselves.
 */
package com.calverex.smart.asynclib.schedulers;

/**
 * Where work runs: a thread or a pool.
 */
public interface Scheduler {

    void execute(Runnable runnable);

    /**
     * Runs the task after the delay, in milliseconds.
     */
    void executeDelay(Runnable runnable, long delay);
}
