/*
 * Base for sources whose delivery depends on their parent's disposal. When the parent is also a
 * Disposable, attach gives the subclass a wrapping observer that drops pushes once the parent is
 * disposed. Otherwise the caller's observer goes to onAttach unchanged. Disposal state is read
 * from the parent, not kept here.
 */
package com.tuya.smart.asynclib.rx.Attaches;

import com.tuya.smart.asynclib.rx.Disposable;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;
import com.tuya.smart.asynclib.rx.observers.ObserverDisposable;

public abstract class AttachDisposable<T> implements OnAttach<T>, Disposable {


    private OnAttach parent;

    private Disposable disposable;

    public AttachDisposable(OnAttach parent) {
        this.parent = parent;
        // Null when the parent is not a Disposable, which makes isDisposed return false.
        this.disposable = parent instanceof Disposable ? (Disposable) parent : null;
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean isDisposed() {
        return disposable == null ? false : disposable.isDisposed();
    }

    @Override
    public final void attach(final Observer<? super T> observer) {
        if (isDisposed()) {
            return;
        }

        if (disposable == null) {
            onAttach(observer);
        } else {
            onAttach(new ObserverDisposable<T>(this) {
                @Override
                protected void onPush(T t) {
                    if (observer != null) {
                        observer.push(t);
                    }
                }
            });
        }

    }

    protected abstract void onAttach(Observer<? super T> observer);

}
