package com.tuya.smart.android.demo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's Application: keeps the app context and the screens that clearActivity closes
 * together, and the flags that the screens share.
 */
public class TuyaSmartApp extends Application {
    /** Set after a login or registration so that the device list loads from the server once. */
    public static boolean isInit;
    public static boolean isFlip;
    /** Set when a room or device changed so that the device list reloads. */
    public static boolean isInfoChange;

    private static Context sContext;
    private static final List<Activity> sActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static void addActivity(Activity activity) {
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    /** Finishes every screen that addActivity registered. */
    public static void clearActivity() {
        for (Activity activity : sActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }
}
