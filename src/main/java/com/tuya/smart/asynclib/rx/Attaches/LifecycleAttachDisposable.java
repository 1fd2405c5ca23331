/*
 * Adapts a parent source to an androidx Lifecycle. The inherited AtomicBoolean is the disposed
 * flag, and either dispose or the ON_DESTROY event sets it. attach forwards to the parent through
 * an observer that checks that flag on every push, so values arriving after destruction are
 * dropped. Attaching after disposal subscribes nothing.
 */
package com.tuya.smart.asynclib.rx.Attaches;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tuya.smart.asynclib.rx.Disposable;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;
import com.tuya.smart.asynclib.rx.observers.ObserverDisposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 对androidx 生命周期的支持
 */
public class LifecycleAttachDisposable<T> extends AtomicBoolean implements OnAttach<T>, Disposable {

    protected OnAttach parent;


    /**
     * Field initializers run before the constructor body, so this is non-null by the time the
     * constructor registers it.
     */
    private LifecycleEventObserver eventObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // compareAndSet only moves false to true, so the flag never resets.
                compareAndSet(false, true);
            }
        }
    };

    public LifecycleAttachDisposable(OnAttach parent, Lifecycle lifecycle) {
        super();
        this.parent = parent;
        lifecycle.addObserver(eventObserver);
    }

    @Override
    public void dispose() {
        this.compareAndSet(false, true);
    }

    @Override
    public boolean isDisposed() {
        return this.get();
    }

    @Override
    public void attach(final Observer<? super T> observer) {
        if (!this.get()) {
            parent.attach(new ObserverDisposable<T>(this) {
                @Override
                protected void onPush(T t) {
                    if (observer != null) {
                        observer.push(t);
                    }
                }
            });
        }

    }
}
