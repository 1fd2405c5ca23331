/*
 * Lazily creates one shared fixed pool of four daemon threads and returns that same instance on
 * every call.
 */
package com.calverex.smart.android.network.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The thread pool on which business requests are prepared and their responses parsed.
 */
public class ThingSmartNetWorkExecutorManager {

    private static volatile ExecutorService sBusinessExecutor;

    public static ExecutorService getBusinessExecutor() {
        // Double-checked locking on a volatile field, so the pool is created once even when
        // several threads call at the same time.
        if (sBusinessExecutor == null) {
            synchronized (ThingSmartNetWorkExecutorManager.class) {
                if (sBusinessExecutor == null) {
                    final AtomicInteger count = new AtomicInteger();
                    // Core and maximum are both 4 and the queue is unbounded, so there are never
                    // more than four threads and tasks queue rather than being rejected.
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "thing-business-" + count.incrementAndGet());
                            // Daemon threads do not keep the JVM alive.
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                    // Lets even core threads end after 30 s idle, so an unused pool holds no
                    // threads.
                    executor.allowCoreThreadTimeOut(true);
                    sBusinessExecutor = executor;
                }
            }
        }
        return sBusinessExecutor;
    }
}
