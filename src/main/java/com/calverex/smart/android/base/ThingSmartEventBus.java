/*
 * Keeps one flat list of subscriptions, one per matching method of each registered object, and
 * checks every posted event against each entry by parameter type. Delivery on the posting thread
 * is synchronous; main-thread delivery is synchronous when already on the main looper and
 * otherwise queued on a Handler; background and async modes both go to one cached thread pool.
 * Queued deliveries check again that their subscription is still listed, so unregister also drops
 * events not yet delivered.
 */
package com.calverex.smart.android.base;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK event bus. A subscriber is any object with public one-argument methods named after
 * the thread they want the event on: {@code onEvent(X)} runs on the posting thread,
 * {@code onEventMainThread(X)} on the main thread, {@code onEventBackgroundThread(X)} and
 * {@code onEventAsync(X)} on a background thread. A posted event reaches every registered
 * subscriber method whose parameter type the event is an instance of.
 */
public class ThingSmartEventBus {

    private static final String PREFIX = "onEvent";

    /**
     * Copy-on-write, so post iterates a snapshot: registering or unregistering during a post, even
     * from inside a subscriber, neither throws nor changes that post's loop.
     */
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Threads are made as needed and reused; each delivery is its own task, so two events or two
     * subscribers may run in any order.
     */
    private final ExecutorService background = Executors.newCachedThreadPool();

    public void register(Object subscriber) {
        // Registration is per object by identity; registering the same object again is ignored, so
        // its methods are not listed twice.
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        // getMethods() returns public methods only, inherited ones included, so a non-public
        // onEvent method is never found.
        for (Method method : subscriber.getClass().getMethods()) {
            String name = method.getName();
            // Bridge and synthetic methods are skipped because a generic override would otherwise
            // be listed twice and receive each event twice.
            if (!name.startsWith(PREFIX) || method.getParameterTypes().length != 1
                    || Modifier.isStatic(method.getModifiers()) || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            // onEventMainThread gives MainThread and onEvent gives the empty mode; any other
            // suffix, such as onEventFoo, is not registered.
            String mode = name.substring(PREFIX.length());
            if (mode.isEmpty() || "MainThread".equals(mode) || "BackgroundThread".equals(mode) || "Async".equals(mode)) {
                // Needed when the subscriber's class itself is not public, as with an anonymous or
                // private class, where a reflective call would otherwise fail.
                method.setAccessible(true);
                subscriptions.add(new Subscription(subscriber, method, mode));
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // Collected first, then removed in one call; matching is by identity, since Subscription
        // does not override equals.
        List<Subscription> gone = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                gone.add(s);
            }
        }
        subscriptions.removeAll(gone);
    }

    public boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        for (final Subscription s : subscriptions) {
            // isInstance also matches subclasses, so a method taking Object receives every event;
            // a primitive parameter type never matches.
            if (!s.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            switch (s.mode) {
                case "MainThread":
                    // Already on the main thread, so the call runs before post returns.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        s.invoke(event);
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs later and is skipped if the subscriber was unregistered in
                                // between.
                                s.invokeIfRegistered(event);
                            }
                        });
                    }
                    break;
                case "BackgroundThread":
                // Both names are handled the same way here.
                case "Async":
                    background.execute(new Runnable() {
                        @Override
                        public void run() {
                            s.invokeIfRegistered(event);
                        }
                    });
                    break;
                default:
                    // Empty mode: runs on the posting thread, and an exception from it reaches the
                    // poster and ends delivery to the remaining subscriptions.
                    s.invoke(event);
                    break;
            }
        }
    }

    /**
     * Inner rather than static, so invokeIfRegistered can read the bus's subscriptions list.
     */
    private final class Subscription {
        final Object subscriber;
        final Method method;
        final String mode;

        Subscription(Object subscriber, Method method, String mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.mode = mode;
        }

        void invokeIfRegistered(Object event) {
            // contains compares with equals, which is identity here, so only this exact
            // subscription counts, not another one of the same subscriber.
            if (subscriptions.contains(this)) {
                invoke(event);
            }
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
