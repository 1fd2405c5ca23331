/*
 * Creates named daemon threads at a set priority. The inherited AtomicLong is a per-factory
 * counter appended to the prefix, giving names like ComputationThread-1, then ComputationThread-2.
 */
package com.tuya.smart.asynclib.schedulers;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class CustomThreadFactory extends AtomicLong implements ThreadFactory {

    private String prefix;
    private int priority;

    public CustomThreadFactory(String prefix) {
        this(prefix, Thread.NORM_PRIORITY);
    }

    public CustomThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        // Clamps into the Thread range 1 to 10, so 0 becomes 1 and 15 becomes 10.
        this.priority = Math.min(Thread.MAX_PRIORITY, Math.max(Thread.MIN_PRIORITY, priority));
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, prefix + "-" + incrementAndGet());
        thread.setPriority(priority);
        thread.setDaemon(true);
        return thread;
    }

}
