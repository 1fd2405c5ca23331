/*
 * Lazily picks the executor that runs framework background work. postTask passes each
 * TaggedRunnable to the executor given to setExecutor, or else to a fixed pool created on the
 * first post. The executor field is volatile and the default pool is created under the instance
 * lock, so several first posts at once share one pool.
 */
package com.calverex.smart.framework.pipeline;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the framework's background work (tab launcher pipelines, events sent to modules off the
 * main thread). The app may hand in its own executor; until then a small pool of daemon threads
 * is used.
 */
public class SmartExecutor {

    /**
     * Eager singleton, created when the class is loaded.
     */
    private static final SmartExecutor INSTANCE = new SmartExecutor();

    /**
     * Volatile so an executor set on one thread is seen by postTask on another; it stays null
     * until a set or the first post.
     */
    private volatile Executor executor;

    private SmartExecutor() {
    }

    public static SmartExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * A null executor keeps the current one.
     */
    public void setExecutor(Executor executor) {
        if (executor != null) {
            // A new executor only takes later posts; tasks already handed to the old executor stay
            // there.
            this.executor = executor;
        }
    }

    public void postTask(TaggedRunnable runnable) {
        // With the default pool, tasks beyond the thread count wait in its queue.
        getExecutor().execute(runnable);
    }

    private Executor getExecutor() {
        // Reading the volatile field once lets the common path skip the lock.
        Executor current = executor;
        if (current == null) {
            synchronized (this) {
                // The check is repeated under the lock, so an executor set in between is kept and
                // no second pool is made.
                if (executor == null) {
                    executor = createDefaultExecutor();
                }
                current = executor;
            }
        }
        return current;
    }

    private static ExecutorService createDefaultExecutor() {
        final AtomicInteger count = new AtomicInteger();
        // Example: one core gives 2 threads; eight cores give 8.
        return Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Threads are named smart-executor-1, smart-executor-2 and so on, counted per
                // pool.
                Thread thread = new Thread(r, "smart-executor-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive when other threads end.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * A runnable that carries a tag: the name of the pipeline entry or module it runs for.
     */
    public static abstract class TaggedRunnable implements Runnable {
        /**
         * Used only by toString; subclasses provide run.
         */
        public final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return "TaggedRunnable{" + tag + "}";
        }
    }
}
