package com.calverex.smart.utils;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Starts Fresco (the image loader behind the app's image views) once for the process.
 */
public class FrescoManager {

    private FrescoManager() {
    }

    public static synchronized void initFresco(Application application) {
        if (application != null && !Fresco.hasBeenInitialized()) {
            Fresco.initialize(application);
        }
    }
}
