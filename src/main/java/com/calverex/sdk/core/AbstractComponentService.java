/*
 * Lets a service declare the services it needs and be set up and released by PluginManager:
 * dependsOn fills a list while dependencies() runs, and the manager reads that list through
 * getDependencies to set those services up before calling init.
 */
package com.calverex.sdk.core;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of a component service (plugin) that PluginManager hands out by its interface. The manager
 * calls dependencies() and then init(Application) once, before the first caller gets the service;
 * the services named with dependsOn are set up first.
 */
public abstract class AbstractComponentService {

    /**
     * Filled only through dependsOn: no nulls, no duplicates, kept in the order named.
     */
    private final List<Class<?>> dependencies = new ArrayList<>();

    /** Sets the service up; called once by PluginManager with the program's Application. */
    public abstract void init(Application application);

    /** Names the services this one needs (through dependsOn); called before init. */
    public abstract void dependencies();

    /**
     * Releases what the service holds; PluginManager.destroyComponents calls it at sign-out. The
     * service is set up again (init) on its next lookup. Nothing to release by default.
     */
    public void onDestroy() {
    }

    /** Declares that this service needs the service registered under the given interface. */
    protected final void dependsOn(Class<?> service) {
        // A repeated interface is ignored, so dependencies() running again after destroyComponents
        // does not grow the list.
        if (service != null && !dependencies.contains(service)) {
            dependencies.add(service);
        }
    }

    /** The interfaces named with dependsOn, in the order they were named. */
    public final List<Class<?>> getDependencies() {
        // Read-only view over the live list: callers see later additions but cannot change it.
        return Collections.unmodifiableList(dependencies);
    }
}
