/*
 * Runs each task on a pooled single-thread worker. execute takes a recycled worker or makes a new
 * one, then wraps the task in a Task that returns the worker to the pool when the run ends. The
 * pool's evictor shuts down workers left idle past sixty seconds. A worker is held by one task at
 * a time, so concurrent tasks get separate threads. The wrap methods give the executor-service
 * adapter the same borrow-and-release cycle, and a separate, lazily made cached pool serves the
 * bulk invoke calls.
 */
package com.tuya.smart.asynclib.schedulers;

import com.calverex.smart.asynclib.schedulers.Scheduler;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

class IOScheduler implements Scheduler {
    final AtomicReference<ExecutorService> invokePoolRef = new AtomicReference<>(null);
    final CachedWorkerPool workerPool = new CachedWorkerPool();


    @Override
    public void execute(Runnable runnable) {
        ThreadWorker worker = workerPool.get();
        if (worker != null) {
            worker.execute(new Task(worker, workerPool, runnable));
        }
    }

    @Override
    public void executeDelay(Runnable runnable, long delay) {
        ThreadWorker worker = workerPool.get();
        // The worker stays out of the pool for the whole delay, because it is only released after
        // the task runs.
        if (worker != null) {
            worker.submit(new Task(worker, workerPool, runnable), delay);
        }
    }


    Runnable wrap(Runnable runnable, ThreadWorker worker) {
        return new Task(worker, workerPool, runnable);
    }

    <V> Callable<V> wrap(Callable<V> callable, ThreadWorker worker) {
        return new WrapCallable<>(callable, workerPool, worker);
    }

    public ExecutorService offerForInvoke() {
        ExecutorService executorService = invokePoolRef.get();
        if (executorService != null) {
            return executorService;
        }
        executorService = Executors.newCachedThreadPool(new CustomThreadFactory("TuyaInvokeThreads"));
        // If another thread installed a pool first, this one is shut down and the installed one is
        // returned, so all callers share one pool.
        if (!invokePoolRef.compareAndSet(null, executorService)) {
            executorService.shutdown();
        }
        return invokePoolRef.get();
    }


    static final class CachedWorkerPool implements Runnable {
        private final long keepAliveTime;
        private final ConcurrentLinkedQueue<ThreadWorker> recycleWorkers;
        private final ScheduledExecutorService evictorService;

        CachedWorkerPool() {
            // Sixty seconds is 60,000,000,000 ns. The evictor first runs after one such period and
            // then waits that long between runs, so an idle worker can survive for up to about two
            // periods.
            keepAliveTime = TimeUnit.SECONDS.toNanos(60L);
            recycleWorkers = new ConcurrentLinkedQueue<ThreadWorker>();
            evictorService = Executors.newScheduledThreadPool(1, new CustomThreadFactory("AsyncRecycleThread"));
            evictorService.scheduleWithFixedDelay(this, keepAliveTime, keepAliveTime, TimeUnit.NANOSECONDS);
        }


        @Override
        public void run() {
            destroyExpiredWorkers();
        }

        ThreadWorker get() {
            // poll can return null if another thread emptied the queue after isEmpty, so the loop
            // checks again before falling back to a new worker.
            while (!recycleWorkers.isEmpty()) {
                ThreadWorker worker = recycleWorkers.poll();
                if (worker != null) {
                    return worker;
                }
            }
            return new ThreadWorker();
        }

        void release(ThreadWorker worker) {
            // Stamps the worker to expire keepAliveTime after its release.
            worker.setExpirationTime(now() + keepAliveTime);
            recycleWorkers.offer(worker);
        }

        void destroyExpiredWorkers() {
            if (!recycleWorkers.isEmpty()) {
                final long now = now();
                for (ThreadWorker worker : recycleWorkers) {
                    // Workers are queued as they are released, so the scan treats queue order as
                    // expiration order, and the first unexpired worker ends it.
                    if (worker.getExpirationTime() > now) {
                        return;
                    }
                    // remove fails if get has already taken this worker for a new task, so a
                    // worker that is back in use is not destroyed.
                    if (recycleWorkers.remove(worker)) {
                        worker.destroy();
                    }
                }
            }
        }

        long now() {
            return System.nanoTime();
        }
    }


    static class ThreadWorker {
        private AtomicBoolean destroy = new AtomicBoolean(false);
        final ScheduledExecutorService exec;
        private long expirationTime;

        /**
         * Each worker builds its own factory, so its thread is named AsyncIOThread-1.
         */
        ThreadWorker() {
            this.exec = Executors.newScheduledThreadPool(1, new CustomThreadFactory("AsyncIOThread"));
            this.expirationTime = 0L;
        }

        boolean execute(Runnable runnable) {
            // Returns false without running the task once the worker is destroyed or shut down.
            if (exec.isShutdown() || destroy.get()) {
                return false;
            }
            exec.execute(runnable);
            return true;
        }

        boolean submit(Runnable runnable, long delay) {
            if (exec.isShutdown() || destroy.get()) {
                return false;
            }
            exec.schedule(runnable, delay, TimeUnit.MILLISECONDS);
            return true;
        }

        void destroy() {
            if (exec.isShutdown() || destroy.get()) {
                return;
            }
            // compareAndSet makes the shutdown happen once, even if two callers get past the check
            // above together.
            if (destroy.compareAndSet(false, true)) {
                exec.shutdown();
            }

        }

        public long getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }
    }

    static class Task implements Runnable {

        private ThreadWorker worker;
        private CachedWorkerPool pool;
        private Runnable actual;

        Task(ThreadWorker worker, CachedWorkerPool pool, Runnable actual) {
            this.worker = worker;
            this.pool = pool;
            this.actual = actual;
        }

        @Override
        public void run() {
            try {
                // The finally block returns the worker to the pool even when the task throws.
                actual.run();
            } finally {
                pool.release(worker);
            }
        }
    }

    static class WrapCallable<V> implements Callable<V> {

        private Callable<V> callable;

        private CachedWorkerPool pool;

        private ThreadWorker worker;

        WrapCallable(Callable<V> callable, CachedWorkerPool pool, ThreadWorker worker) {
            this.callable = callable;
            this.pool = pool;
            this.worker = worker;
        }

        @Override
        public V call() throws Exception {
            // The worker goes back to the pool only after call returns normally.
            V ret = callable.call();
            pool.release(worker);
            return ret;
        }
    }

}
