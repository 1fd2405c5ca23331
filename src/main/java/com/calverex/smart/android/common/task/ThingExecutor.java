/*
 * Shared thread pools, all built together on the first getInstance call and kept for the process.
 * Three bounded pools share CORE, MAX and QUEUE and differ only in their rejection handler; the
 * backup-policy pool hands its overflow to an unbounded cached pool. A single-thread executor
 * keeps posting order, and a general pool queues without limit. Every thread is a daemon named by
 * NamedFactory, and idle threads, core ones included, end after a timeout.
 */
package com.calverex.smart.android.common.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's shared thread pools. Each pool is bounded and differs in what it does when full:
 * <ul>
 * <li>caller-runs: the posting thread runs the task itself;</li>
 * <li>discard-oldest: the oldest waiting task is dropped for the new one;</li>
 * <li>backup: the task goes to an unbounded backup pool;</li>
 * <li>single thread: tasks run one after another in posting order.</li>
 * </ul>
 */
public class ThingExecutor {

    /**
     * The processor count clamped to 2..4: one processor gives 2, six give 4, and MAX is then 2 *
     * CORE + 1, e.g. 9 for CORE 4.
     */
    private static final int CORE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));
    private static final int MAX = CORE * 2 + 1;
    /**
     * A bounded pool adds threads above CORE only once 128 tasks wait, and it rejects a task only
     * when MAX threads are busy and the queue is full: 137 tasks in flight with CORE 4.
     */
    private static final int QUEUE = 128;

    private final ThreadPoolExecutor callerRunsPool;
    private final ThreadPoolExecutor discardOldestPool;
    private final ThreadPoolExecutor backupPolicyPool;
    private final ExecutorService backupPool;
    private final ExecutorService singleThreadExecutor;
    private final ExecutorService executorService;

    private ThingExecutor() {
        callerRunsPool = newPool("thing-caller-runs", new ThreadPoolExecutor.CallerRunsPolicy());
        discardOldestPool = newPool("thing-discard-oldest", new ThreadPoolExecutor.DiscardOldestPolicy());
        backupPool = Executors.newCachedThreadPool(new NamedFactory("thing-backup"));
        // A rejected task is handed to backupPool, which has no bound, so overflow still runs, on
        // a new or idle backup thread.
        backupPolicyPool = newPool("thing-backup-policy", new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                backupPool.execute(r);
            }
        });
        singleThreadExecutor = Executors.newSingleThreadExecutor(new NamedFactory("thing-single"));
        // Tasks wait in an unbounded queue, so this pool never rejects work; idle threads, core
        // ones included, end after 60 seconds.
        executorService = new ThreadPoolExecutor(CORE, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedFactory("thing-executor")) {
            {
                allowCoreThreadTimeOut(true);
            }
        };
    }

    /**
     * Holder defers building the pools to the first getInstance call, and class initialization
     * makes that happen once even with concurrent callers.
     */
    private static final class Holder {
        static final ThingExecutor INSTANCE = new ThingExecutor();
    }

    public static ThingExecutor getInstance() {
        return Holder.INSTANCE;
    }

    private static ThreadPoolExecutor newPool(String name, RejectedExecutionHandler handler) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(CORE, MAX, 30L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(QUEUE), new NamedFactory(name), handler);
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * Fire and forget; when the pool is full, the calling thread runs the task before this
     * returns, so a caller on the main thread can be held up.
     */
    public void excutorCallerRunsPolicy(Runnable runnable) {
        callerRunsPool.execute(runnable);
    }

    /**
     * When the pool is full, the task runs on the calling thread and the Future is already done on
     * return; an exception is kept in the Future instead of being thrown.
     */
    public Future<?> submitCallerRunsPolicy(Runnable runnable) {
        return callerRunsPool.submit(runnable);
    }

    /**
     * When the pool is full, the oldest queued task is removed and never runs, so this suits only
     * work that may be skipped.
     */
    public void excutorDiscardOldestPolicy(Runnable runnable) {
        discardOldestPool.execute(runnable);
    }

    public void executorBackupPolicy(Runnable runnable) {
        backupPolicyPool.execute(runnable);
    }

    public void executeSingleThread(Runnable runnable) {
        singleThreadExecutor.execute(runnable);
    }

    public ExecutorService getSingleThreadExecutor() {
        return singleThreadExecutor;
    }

    /**
     * The general pool (grows as needed), for work that must not be dropped or run inline.
     */
    public ExecutorService getExecutorService() {
        return executorService;
    }

    /**
     * The bounded caller-runs pool.
     */
    public ExecutorService getThingExecutorService() {
        return callerRunsPool;
    }

    private static final class NamedFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names are numbered from 1 per factory, e.g. thing-single-1; daemon threads do not
            // keep the process alive.
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    }
}
