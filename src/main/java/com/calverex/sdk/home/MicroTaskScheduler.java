/*
 * Collects Runnables in a bounded queue and, on start(), hands them all to a thread pool, then
 * blocks the caller until the latch given to every task reaches zero. Tasks are queued only while
 * the scheduler is not running. start() clears started at the end, so the scheduler can be filled
 * and run again.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.common.utils.L;

import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public class MicroTaskScheduler {
    public static final String TAG = "MicroTaskScheduler";
    public String name = "";
    public ExecutorService executor;
    public Queue<MicroTask> taskQueue;
    public int queueCapacity = 64;
    public boolean started = false;
    public CountDownLatch latch;

    public MicroTaskScheduler() {
        this("");
    }

    /**
     * Replaces the queue, so any tasks queued before this call are dropped.
     */
    public void setQueueCapacity(int val) {
        this.queueCapacity = val;
        this.taskQueue = new LinkedBlockingQueue<>(queueCapacity);
    }

    public void shutdown() {
        taskQueue.clear();
        latch = null;
        executor.shutdown();
        executor = null;
        taskQueue = null;
        started = false;
    }

    public MicroTaskScheduler(String name) {
        this.name = name;
        taskQueue = new LinkedBlockingQueue<>(queueCapacity);
        // No core threads, a SynchronousQueue and an unbounded maximum: each execute hands the
        // task to an idle thread or creates a new non-daemon one, and idle threads end after 60
        // seconds.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                Util.threadFactory(TAG, false));
    }

    public synchronized void setExecutor(ExecutorService executor) {
        if (this.executor == null) {
            return;
        }
        this.executor = executor;
    }

    public MicroTaskScheduler enqueue(Runnable r) {
        if (!started) {
            // offer fails without blocking once capacity is reached, for example on the 65th task
            // with the default capacity of 64.
            if (!taskQueue.offer(new MicroTask(r))) {
                L.e(TAG, name + "  PoolTaskQueue is full");
            }
        }

        return this;

    }

    public synchronized void start() {
        if(started){
            L.d(TAG, name+ "isStarted return");
            return;
        }
        // After shutdown() both fields are null, so start() returns without running anything.
        if (taskQueue == null || executor == null) {
            return;
        }
        started = true;
        // With three queued tasks, a fresh latch gets count 3; with none, the count is 0 and await
        // returns at once.
        int len = taskQueue.size();
        L.d(TAG, name + "start task size :" + len);
        // A latch set earlier that has not yet reached zero is kept, so its count must equal the
        // number of queued tasks or await() returns early or never.
        if (latch == null || latch.getCount() == 0) {
            latch = new CountDownLatch(len);
        }
        while (!taskQueue.isEmpty()) {
            MicroTask task = taskQueue.poll();
            task.setLatch(latch);
            executor.execute(task);
        }

        try {
            // An already interrupted thread skips the wait entirely and goes straight to resetting
            // started.
            if (!Thread.currentThread().isInterrupted()) {
                latch.await();
            }
            L.d(TAG, name + "finish");
        } catch (Exception e) {
            L.e(TAG, name + "finish err:" + e.getMessage());
            //恢复中断状态
            Thread.currentThread().interrupt();
        }
        started = false;
    }
}
