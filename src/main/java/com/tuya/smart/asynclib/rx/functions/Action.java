/*
 * Runs a side effect on attach, then pushes null to a non-null observer because no value is
 * produced.
 */
package com.tuya.smart.asynclib.rx.functions;

import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;

public abstract class Action<T> implements OnAttach<T> {

    protected abstract void call();

    @Override
    public void attach(Observer<? super T> observer) {
        call();
        if (observer != null) {
            observer.push(null);
        }
    }

}
