/*
 * Forwards observer add and remove calls to a wrapped Lifecycle so they always happen on the main
 * thread. When called from another thread, the call is handed to the ThreadEnv.ui() executor. A
 * null wrapped lifecycle makes add and remove do nothing. getCurrentState reads the wrapped state
 * directly on the calling thread.
 */
package com.calverex.smart.basic.wrapper.lifecycle;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;

/**
 * lifecycle wrapper class for main thread execution
 * 针对于主线程执行的生命周期的包装类
 */
public class ThingWrapperLifecycle extends Lifecycle {

    private Lifecycle mLifecycle;

    public ThingWrapperLifecycle(Lifecycle lifecycle) {
        this.mLifecycle = lifecycle;
    }

    @Override
    public void addObserver(@NonNull LifecycleObserver observer) {
        // With no wrapped lifecycle the call returns quietly instead of throwing.
        if (mLifecycle == null) return;
        if (isUiThread()) {
            mLifecycle.addObserver(observer);
        } else {
            // Off the main thread the add is deferred, so it can run after this method returns and
            // after calls the main thread makes in the meantime.
            ThreadEnv.ui().execute(new Runnable() {
                @Override
                public void run() {
                    mLifecycle.addObserver(observer);
                }
            });
        }
    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver observer) {
        if (mLifecycle == null) return;
        if (isUiThread()) {
            mLifecycle.removeObserver(observer);
        } else {
            ThreadEnv.ui().execute(new Runnable() {
                @Override
                public void run() {
                    mLifecycle.removeObserver(observer);
                }
            });
        }
    }

    @NonNull
    @Override
    public State getCurrentState() {
        return mLifecycle.getCurrentState();
    }

    private boolean isUiThread() {
        // True only when the caller is the thread that owns the main Looper.
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }
}
