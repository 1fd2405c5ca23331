/*
 * getIntanceBus gives one shared RxBus holding a serialized PublishSubject. post pushes any object
 * into it, and doSubscribe filters by class and delivers on the main thread. A Disposable from
 * doSubscribe is tracked only after the caller passes it to addSubscription with an owner.
 * unSubscribe(owner) then disposes all of that owner's subscriptions at once. A PublishSubject
 * keeps no past events, so a subscriber sees only events posted after it subscribed.
 */
package com.tuya.smart.android.demo.base.utils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus: post() hands an event to every subscriber of its class; subscribers get it
 * on the main thread. Subscriptions are kept per owner so that unSubscribe(owner) ends them all.
 */
public class RxBus {

    /**
     * volatile lets the double-checked lock in getIntanceBus see a fully built instance.
     */
    private static volatile RxBus sInstance;

    /**
     * toSerialized lets post be called from several threads at once without breaking the stream's
     * rules.
     */
    private final Subject<Object> mSubject = PublishSubject.create().toSerialized();
    /**
     * Maps each owner to its subscriptions; it is only read and written inside the synchronized
     * methods.
     */
    private final Map<Object, CompositeDisposable> mSubscriptions = new HashMap<>();

    public static RxBus getIntanceBus() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mSubject.onNext(event);
    }

    /** Events of eventType (and its subclasses), delivered on the main thread. */
    public <T> Disposable doSubscribe(Class<T> eventType, Consumer<T> next, Consumer<Throwable> error) {
        return mSubject.ofType(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }

    public synchronized void addSubscription(Object owner, Disposable disposable) {
        CompositeDisposable composite = mSubscriptions.get(owner);
        if (composite == null) {
            composite = new CompositeDisposable();
            mSubscriptions.put(owner, composite);
        }
        composite.add(disposable);
    }

    /** Ends every subscription added for owner. */
    public synchronized void unSubscribe(Object owner) {
        CompositeDisposable composite = mSubscriptions.remove(owner);
        if (composite != null) {
            composite.dispose();
        }
    }
}
