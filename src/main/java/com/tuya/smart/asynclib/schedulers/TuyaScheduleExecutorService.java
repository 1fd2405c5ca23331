/*
 * ExecutorService view of the shared IO scheduler. execute and submit borrow a pooled worker, run
 * the wrapped task on that worker's own executor, and return the worker once the task finishes.
 * invokeAll and invokeAny go to the scheduler's separate cached pool. The lifecycle methods touch
 * neither pool, leaving worker lifetime to the scheduler's evictor.
 */
package com.tuya.smart.asynclib.schedulers;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class TuyaScheduleExecutorService implements ExecutorService {


    private IOScheduler scheduler;

    public TuyaScheduleExecutorService() {
        // The cast relies on ThreadEnv.io always producing an IOScheduler.
        this.scheduler = (IOScheduler) ThreadEnv.io();
    }

    @Override
    public void shutdown() {
        //nothing to do
    }


    @Override
    public List<Runnable> shutdownNow() {
        // Returns null rather than a list.
        return null;
    }


    @Override
    public boolean isShutdown() {
        // Returns false, as isTerminated does, since shutdown changes nothing.
        return false;
    }


    @Override
    public boolean isTerminated() {
        return false;
    }


    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return false;
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        assertNotNull(task);
        IOScheduler.ThreadWorker worker = get();
        // Submitting on the worker's own executor keeps the task on the worker that the wrapper
        // will release.
        return worker.exec.submit(scheduler.wrap(task, worker));
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        assertNotNull(task);
        IOScheduler.ThreadWorker worker = get();
        // The Runnable overloads wrap the task in a Task, whose finally block releases the worker
        // even if the task throws.
        return worker.exec.submit(scheduler.wrap(task, worker), result);
    }

    @Override
    public Future<?> submit(Runnable task) {
        assertNotNull(task);
        IOScheduler.ThreadWorker worker = get();
        return worker.exec.submit(scheduler.wrap(task, worker));
    }


    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        // These calls run on the shared cached pool rather than on pooled workers, so no worker is
        // borrowed or released.
        return scheduler.offerForInvoke().invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return scheduler.offerForInvoke().invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return scheduler.offerForInvoke().invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return scheduler.offerForInvoke().invokeAny(tasks, timeout, unit);
    }

    @Override
    public void execute(Runnable command) {
        assertNotNull(command);
        IOScheduler.ThreadWorker worker = get();
        worker.exec.execute(scheduler.wrap(command, worker));
    }

    private IOScheduler.ThreadWorker get() {
        return scheduler.workerPool.get();
    }

    /**
     * Throws IllegalArgumentException, not NullPointerException, on a null task, before any worker
     * is borrowed.
     */
    static void assertNotNull(Object object) throws IllegalArgumentException {
        if (object == null) {
            throw new IllegalArgumentException("The param cannot be null");
        }
    }
}
