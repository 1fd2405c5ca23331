/*
 * Picks the class loader used to instantiate module classes by name.
 */
package com.calverex.smart.framework.util;

import android.app.Application;

import com.calverex.smart.api.start.LauncherApplicationAgent;

/**
 * The class loader of the app: module classes named in the configs (services, pipelines, routes,
 * tabs) are loaded through it.
 */
public class AppUtils {

    public static ClassLoader getClassLoader() {
        Application app = LauncherApplicationAgent.getInstance().getApplication();
        // Uses the loader that loaded AppUtils when the launcher agent holds no application.
        return app != null ? app.getClassLoader() : AppUtils.class.getClassLoader();
    }
}
