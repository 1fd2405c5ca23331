/*
 * Computes a value synchronously on attach, on the caller's thread, and pushes it to the observer
 * when one is given.
 */
package com.tuya.smart.asynclib.rx.functions;

import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;

public abstract class Call<T> implements OnAttach<T> {

    protected abstract T call();

    @Override
    public void attach(Observer<? super T> observer) {
        T t = call();
        if (observer != null) {
            observer.push(t);
        }
    }
}
