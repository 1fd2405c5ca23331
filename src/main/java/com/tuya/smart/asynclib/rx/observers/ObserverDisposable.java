/*
 * Observer base that gates delivery on a Disposable. push forwards to onPush only while the
 * disposable is null or not yet disposed, checked again at each push.
 */
package com.tuya.smart.asynclib.rx.observers;

import com.tuya.smart.asynclib.rx.Disposable;
import com.tuya.smart.asynclib.rx.Observer;

public abstract class ObserverDisposable<T> implements Observer<T> {

    protected abstract void onPush(T t);

    protected Disposable disposable;

    public ObserverDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public final void push(T t) {
        if (disposable == null || !disposable.isDisposed()) {
            onPush(t);
        }
    }

}
