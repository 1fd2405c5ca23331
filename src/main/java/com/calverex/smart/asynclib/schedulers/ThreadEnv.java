/*
 * Builds static executors once at class load and wraps each in a Scheduler, so callers post work
 * without owning threads. The IO scheduler runs tasks on a pool that grows without limit. Its
 * delayed tasks wait on a separate timer thread and are then handed to that pool. The computation
 * scheduler runs and delays tasks on one fixed pool. The UI scheduler is built on the first call
 * and posts to the main looper. All pool threads are daemon threads made by the one factory
 * helper.
 */
package com.calverex.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The process-wide schedulers: {@link #ui()} the main thread, {@link #io()} a growing pool for
 * blocking work, {@link #computation()} one thread per processor for CPU work. Each method
 * always returns the same instance.
 */
public final class ThreadEnv {

    /**
     * No core threads and a SynchronousQueue: each task goes to an idle thread or starts a new one
     * and never waits in a queue. Threads idle for 60 seconds end.
     */
    private static final ExecutorService IO_EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), factory("ThingIO", Thread.NORM_PRIORITY));

    /**
     * Only waits out delays for the IO scheduler; the task itself then runs on the IO pool, so one
     * timer thread serves all delayed IO work.
     */
    private static final ScheduledExecutorService DELAY = Executors.newSingleThreadScheduledExecutor(factory("ThingDelay", Thread.NORM_PRIORITY));

    /**
     * Always at least one thread, even if the runtime reports zero processors.
     */
    private static final ScheduledExecutorService COMPUTATION_EXECUTOR = Executors.newScheduledThreadPool(
            Math.max(1, Runtime.getRuntime().availableProcessors()), factory("ThingComputation", Thread.NORM_PRIORITY));

    private static final Scheduler IO = new Scheduler() {
        @Override
        public void execute(Runnable runnable) {
            IO_EXECUTOR.execute(runnable);
        }

        @Override
        public void executeDelay(final Runnable runnable, long delay) {
            DELAY.schedule(new Runnable() {
                @Override
                public void run() {
                    IO_EXECUTOR.execute(runnable);
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    };

    private static final Scheduler COMPUTATION = new Scheduler() {
        @Override
        public void execute(Runnable runnable) {
            COMPUTATION_EXECUTOR.execute(runnable);
        }

        @Override
        public void executeDelay(Runnable runnable, long delay) {
            COMPUTATION_EXECUTOR.schedule(runnable, delay, TimeUnit.MILLISECONDS);
        }
    };

    /**
     * volatile, so the double-checked creation in ui() publishes a fully built Scheduler to other
     * threads.
     */
    private static volatile Scheduler UI;

    private ThreadEnv() {
    }

    public static Scheduler io() {
        return IO;
    }

    public static Scheduler computation() {
        return COMPUTATION;
    }

    public static Scheduler ui() {
        if (UI == null) {
            synchronized (ThreadEnv.class) {
                if (UI == null) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    UI = new Scheduler() {
                        @Override
                        public void execute(Runnable runnable) {
                            handler.post(runnable);
                        }

                        @Override
                        public void executeDelay(Runnable runnable, long delay) {
                            handler.postDelayed(runnable, delay);
                        }
                    };
                }
            }
        }
        return UI;
    }

    /**
     * The pool behind {@link #io()}, as an ExecutorService (e.g. for OkHttp's dispatcher).
     */
    public static ExecutorService ioExecutor() {
        return IO_EXECUTOR;
    }

    private static ThreadFactory factory(final String name, final int priority) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Threads are named ThingIO-1, ThingIO-2 and so on, and each factory keeps its own
                // counter. Daemon threads do not keep the process alive.
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                t.setPriority(priority);
                return t;
            }
        };
    }
}
