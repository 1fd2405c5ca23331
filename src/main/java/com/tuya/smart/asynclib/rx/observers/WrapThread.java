/*
 * Wraps an observer so that its push runs on a scheduler instead of the calling thread. Each value
 * is handed over as its own Runnable.
 */
package com.tuya.smart.asynclib.rx.observers;

import com.calverex.smart.asynclib.schedulers.Scheduler;
import com.tuya.smart.asynclib.rx.Observer;

/**
 * Passes each value on to the wrapped observer on the given scheduler (Async.nextOn); a null
 * observer drops the values.
 */
public class WrapThread<T> implements Observer<T> {

    private final Observer<? super T> observer;
    private final Scheduler scheduler;

    public WrapThread(Observer<? super T> observer, Scheduler scheduler) {
        this.observer = observer;
        this.scheduler = scheduler;
    }

    @Override
    public void push(final T t) {
        // The null check comes before scheduling, so no task is posted for dropped values.
        if (observer == null) {
            return;
        }
        // One task per value; the values run in whatever order the scheduler runs tasks.
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                observer.push(t);
            }
        });
    }
}
