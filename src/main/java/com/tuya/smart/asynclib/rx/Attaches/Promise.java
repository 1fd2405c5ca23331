/*
 * Lets a subclass deliver a value later. attach wraps the observer in a Resolve and passes it to
 * call, and whenever resolve is invoked the value is pushed to that observer.
 */
package com.tuya.smart.asynclib.rx.Attaches;

import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;

public abstract class Promise<T> implements OnAttach<T> {

    @Override
    public final void attach(Observer<? super T> observer) {
        call(new Resolve<T>(observer));
    }

    public abstract void call(Resolve<T> resolve);


    public static class Resolve<T> {
        private Observer<? super T> observer;

        Resolve(Observer<? super T> observer) {
            this.observer = observer;
        }

        public void resolve(T t) {
            observer.push(t);
        }
    }


}
