/*
 * Holds the Application in a volatile static and a single event bus in a final static made at
 * class load. getApplication prefers the application given to init and otherwise asks the platform
 * through reflection, caching what it finds for later calls.
 */
package com.calverex.smart.android.base;

import android.app.Application;

/**
 * Process-wide entry of the SDK base: the application and the SDK event bus.
 */
public class ThingSmartSdk {

    private static volatile Application sApplication;

    private static final ThingSmartEventBus EVENT_BUS = new ThingSmartEventBus();

    /**
     * Sets the application; until then {@link #getApplication()} finds the running one itself.
     */
    public static void init(Application application) {
        // A null argument is ignored, so init cannot clear the stored application.
        if (application != null) {
            sApplication = application;
        }
    }

    /**
     * The application given to {@link #init(Application)}, else the process's current one.
     */
    public static Application getApplication() {
        Application app = sApplication;
        if (app == null) {
            // May still be null, so getApplication returns null while no application can be found.
            app = currentApplication();
            if (app != null) {
                sApplication = app;
            }
        }
        return app;
    }

    /**
     * The bus the SDK and the business modules post their event models on.
     */
    public static ThingSmartEventBus getEventBus() {
        return EVENT_BUS;
    }

    private static Application currentApplication() {
        try {
            // ActivityThread is a hidden platform class reached by name; any failure, including a
            // blocked hidden API, is caught below and yields null.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object app = activityThread.getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
