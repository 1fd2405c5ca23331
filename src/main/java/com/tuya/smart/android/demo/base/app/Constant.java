/*
 * Keeps the open screens in a static list guarded by the class lock; BaseActivity adds and removes
 * itself.
 */
package com.tuya.smart.android.demo.base.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide constants and the list of open BaseActivity screens, which finishActivity closes (used
 * after logging in, so that the login flow does not stay under the home screen).
 */
public class Constant {

    /** The home used when no current home is chosen or stored yet. */
    public static final long HOME_ID = 0L;

    private static final List<Activity> sActivities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        // An activity already listed is not added a second time.
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /** Finishes every open screen that BaseActivity registered. */
    public static synchronized void finishActivity() {
        // Works on a copy after clearing, so the list ends empty and calls made while screens
        // finish cannot disturb the loop.
        List<Activity> activities = new ArrayList<>(sActivities);
        sActivities.clear();
        for (Activity activity : activities) {
            // Screens that are already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
