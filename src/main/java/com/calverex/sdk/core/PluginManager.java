package com.calverex.sdk.core;

import android.app.Application;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the SDK's plugins and services: the program registers one implementation per
 * interface at start (registerService), and callers look it up by the interface
 * (service(IThingDevicePlugin.class)). An implementation that extends AbstractComponentService is
 * set up (dependencies, then init) once, before it is first handed out, after the services it
 * depends on. A lookup of an interface nothing is registered under gives null.
 */
public final class PluginManager {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static final Set<Object> INITIALISED = new HashSet<>();
    private static volatile Application sApplication;

    private PluginManager() {
    }

    /**
     * Keeps the Application handed to the component services' init; services registered before
     * this call are set up on their first lookup after it.
     */
    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /** Registers (or replaces) the implementation handed out for the interface. */
    public static <T> void registerService(Class<T> api, T implementation) {
        if (api == null || implementation == null) {
            throw new IllegalArgumentException("interface and implementation are required");
        }
        if (!api.isInstance(implementation)) {
            throw new IllegalArgumentException(implementation.getClass().getName() + " does not implement " + api.getName());
        }
        SERVICES.put(api, implementation);
    }

    /** Removes the implementation registered for the interface; later lookups give null. */
    public static void unregisterService(Class<?> api) {
        Object removed = SERVICES.remove(api);
        if (removed != null) {
            synchronized (INITIALISED) {
                INITIALISED.remove(removed);
            }
        }
    }

    /** True when an implementation is registered for the interface. */
    public static boolean hasService(Class<?> api) {
        return api != null && SERVICES.containsKey(api);
    }

    /** The implementation registered for the interface, set up before it is returned; or null. */
    public static <T> T service(Class<T> api) {
        if (api == null) {
            return null;
        }
        Object implementation = SERVICES.get(api);
        if (implementation == null) {
            return null;
        }
        prepare(implementation, new HashSet<Class<?>>());
        return api.cast(implementation);
    }

    /**
     * Calls onDestroy on every component service that has been set up and marks it to be set up
     * again on its next lookup; the registrations stay.
     */
    public static void destroyComponents() {
        Object[] initialised;
        synchronized (INITIALISED) {
            initialised = INITIALISED.toArray();
            INITIALISED.clear();
        }
        for (Object implementation : initialised) {
            ((AbstractComponentService) implementation).onDestroy();
        }
    }

    /** Drops every registration (used when the SDK is torn down). */
    public static void clear() {
        SERVICES.clear();
        synchronized (INITIALISED) {
            INITIALISED.clear();
        }
    }

    /** Synchronized, so that another thread's lookup waits until the set-up has finished. */
    private static synchronized void prepare(Object implementation, Set<Class<?>> visiting) {
        if (!(implementation instanceof AbstractComponentService)) {
            return;
        }
        AbstractComponentService component = (AbstractComponentService) implementation;
        synchronized (INITIALISED) {
            if (INITIALISED.contains(component)) {
                return;
            }
            // Marked first so that a dependency cycle does not recurse forever.
            INITIALISED.add(component);
        }
        component.dependencies();
        for (Class<?> dependency : component.getDependencies()) {
            if (visiting.add(dependency)) {
                Object other = SERVICES.get(dependency);
                if (other != null) {
                    prepare(other, visiting);
                }
            }
        }
        component.init(sApplication);
    }
}
