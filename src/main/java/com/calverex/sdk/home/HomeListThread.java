/*
 * Provides one lazily started background HandlerThread and a Handler bound to its looper, shared
 * through static fields.
 */
package com.calverex.sdk.home;

import android.os.Handler;
import android.os.HandlerThread;

public class HomeListThread extends HandlerThread {
    public static HomeListThread instance;
    public static Handler handler;

    public HomeListThread() {
        super("HomeListThread");
    }

    /**
     * Has no lock of its own; both getters call it while holding the class lock. getLooper() waits
     * until the started thread has prepared its looper.
     */
    public static void ensureStarted() {
        if (instance == null) {
            instance = new HomeListThread();
            instance.start();
            handler = new Handler(instance.getLooper());
        }
    }

    public static HomeListThread getInstance() {
        synchronized (HomeListThread.class) {
            ensureStarted();
            return instance;
        }
    }

    public static Handler getHandler() {
        synchronized (HomeListThread.class) {
            ensureStarted();
            return handler;
        }
    }
}
