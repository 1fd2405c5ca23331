/*
 * Process-wide singleton that registers itself with LauncherApplicationAgent for cross-activity
 * lifecycle callbacks once startObserver runs; every callback body is empty, so activity events
 * arrive but cause no action.
 */
package com.calverex.smart.family;

import android.app.Activity;

import com.calverex.smart.api.start.LauncherApplicationAgent;

/**
 * Activity生命周期监听
 */
public class AppLifecycleListener implements LauncherApplicationAgent.CrossActivityLifecycleCallback {
    private AppLifecycleListener() {

    }

    /**
     * The holder class defers creation until getInstance is first called, and JVM class
     * initialization makes it happen once even across threads.
     */
    private static final class InstanceHolder {
        private static final AppLifecycleListener INSTANCE = new AppLifecycleListener();
    }

    public static AppLifecycleListener getInstance() {
        return AppLifecycleListener.InstanceHolder.INSTANCE;
    }

    /**
     * 开始监听Activity生命周期
     */
    public void startObserver() {
        LauncherApplicationAgent.getInstance().registerCrossActivityLifecycleCallback(this);
    }

    @Override
    public void onCreated(Activity activity) {


    }

    @Override
    public void onStarted(Activity activity) {

    }

    @Override
    public void onStopped(Activity activity) {

    }

    @Override
    public void onDestroyed(Activity activity) {

    }


}
