/*
 * Holds one shared list of weak references to registered screens. addActivity adds each screen
 * once, and finishAllActivity finishes those still alive and empties the list. Both methods are
 * synchronized on the single instance, so registrations from any thread go to the same list.
 */
package com.tuya.smart.android.demo.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of a pairing flow that registered themselves, so that the flow can close all
 * of them at once (after pairing, or after a factory reset).
 */
public class ActivityManageUtil {

    private static final ActivityManageUtil INSTANCE = new ActivityManageUtil();

    /**
     * Weak references let a closed screen be collected even while it is listed; a collected entry
     * reads null and stays in the list until the next finishAllActivity.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityManageUtil() {
    }

    public static ActivityManageUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        for (WeakReference<Activity> ref : activities) {
            // Compared by identity, so registering the same screen twice keeps a single entry.
            if (ref.get() == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /** Finishes every kept screen that is still open and forgets them all. */
    public synchronized void finishAllActivity() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            // Skips screens that were already collected or are already finishing, so finish is not
            // called on them again.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
