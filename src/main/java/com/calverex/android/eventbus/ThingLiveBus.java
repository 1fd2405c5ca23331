/*
 * Turns an event interface into a cached proxy whose methods each return a ThingLiveData channel.
 * Proxies, one per interface, and channels, one per key, live in static concurrent maps for the
 * life of the process, so every caller on every thread reaches the same channel object.
 */
package com.calverex.android.eventbus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An event bus whose events are declared as the methods of an interface, each returning a
 * {@link ThingLiveData}: {@code ThingLiveBus.of(Events.class).selectCountry()} always gives the
 * same channel, so what one side posts the other side observes.
 */
public final class ThingLiveBus {

    /**
     * Keyed by interface name, '#', and method name, e.g. 'a.Events#selectCountry'; arguments play
     * no part, so overloads with one name share a channel.
     */
    private static final Map<String, ThingLiveData<?>> CHANNELS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    private ThingLiveBus() {
    }

    @SuppressWarnings("unchecked")
    public static <E> E of(final Class<E> events) {
        if (!events.isInterface()) {
            throw new IllegalArgumentException("events must be declared by an interface: " + events);
        }
        // Not atomic: racing threads may build two proxies and the later one is kept. Both reach
        // the same channels, which depend only on the key.
        Object proxy = PROXIES.get(events);
        if (proxy == null) {
            proxy = Proxy.newProxyInstance(events.getClassLoader(), new Class<?>[]{events}, new InvocationHandler() {
                @Override
                public Object invoke(Object self, Method method, Object[] args) {
                    // Object methods answer by identity or with a name string; otherwise they
                    // would return a channel and fail with ClassCastException.
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "hashCode":
                                return System.identityHashCode(self);
                            case "equals":
                                return self == args[0];
                            default:
                                return "ThingLiveBus(" + events.getName() + ")";
                        }
                    }
                    return channel(events.getName() + "#" + method.getName());
                }
            });
            PROXIES.put(events, proxy);
        }
        return (E) proxy;
    }

    private static ThingLiveData<?> channel(String key) {
        ThingLiveData<?> data = CHANNELS.get(key);
        if (data == null) {
            // Rechecked under the lock so that concurrent first calls for one key create a single
            // channel.
            synchronized (CHANNELS) {
                data = CHANNELS.get(key);
                if (data == null) {
                    data = new ThingLiveData<>();
                    CHANNELS.put(key, data);
                }
            }
        }
        return data;
    }
}
