/*
 * Static entry points for modules, each forwarding to a singleton: the application from
 * LauncherApplicationAgent, the MicroServiceManager, and service lookup by API class name.
 */
package com.calverex.smart.api;

import android.app.Application;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.start.LauncherApplicationAgent;

/**
 * The framework's context for modules: the application, the service registry and the launcher.
 */
public class MicroContext {

    /**
     * The application the framework started with, else the process's current one.
     */
    public static Application getApplication() {
        // Null until LauncherApplicationAgent.onCreate has run with an application.
        Application app = LauncherApplicationAgent.getInstance().getApplication();
        if (app == null) {
            try {
                // Falls back by reflection to ActivityThread.currentApplication(); any failure,
                // such as a missing class or method or refused access, is swallowed and null is
                // returned.
                Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (current instanceof Application) {
                    app = (Application) current;
                }
            } catch (Throwable ignored) {
            }
        }
        return app;
    }

    public static LauncherApplicationAgent getLauncherApplicationAgent() {
        return LauncherApplicationAgent.getInstance();
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }

    /**
     * The registered implementation of the service API class with that name, or null.
     */
    public static <T extends MicroService> T findServiceByInterface(String name) {
        // T is inferred at the call site, so a wrong type shows up there as a ClassCastException,
        // not inside this method.
        return getServiceManager().findServiceByInterface(name);
    }
}
