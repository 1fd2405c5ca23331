/*
 * Every start goes through startActivity or startActivityForResult, which set the transition right
 * after the start call and then may finish the caller. Foreground checks first use the screen that
 * BaseActivity recorded on resume, and only fall back to the system's running-task list when none
 * is recorded. The record is a weak reference, so it does not keep a destroyed screen alive.
 */
package com.tuya.smart.android.demo.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.demo.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Starts and closes screens with the app's transitions, opens the home screen and tells whether a
 * screen is the one in front.
 */
public class ActivityUtils {

    /** Transition types: the new screen slides in from the right. */
    public static final int ANIMATE_FORWARD = 0;
    /** The screen slides out to the right (going back). */
    public static final int ANIMATE_BACK = 1;
    /** The new screen slides up from the bottom. */
    public static final int ANIMATE_SLIDE_TOP_FROM_BOTTOM = 2;
    /** The screen slides down out of view. */
    public static final int ANIMATE_SLIDE_BOTTOM_FROM_TOP = 3;
    /** No transition. */
    public static final int ANIMATE_NONE = 4;

    /** The home screen, found by name so that this class doesn't depend on it. */
    public static final String HOME_ACTIVITY = "com.tuya.smart.android.demo.base.activity.HomeActivity";

    /**
     * Starts empty, then holds whichever BaseActivity resumed last until that screen pauses.
     */
    private static WeakReference<Activity> sResumedActivity = new WeakReference<>(null);

    /** Called by BaseActivity.onResume. */
    public static void setResumedActivity(Activity activity) {
        // A newly resumed screen replaces the record even if the earlier one has not paused yet.
        sResumedActivity = new WeakReference<>(activity);
    }

    /** Called by BaseActivity.onPause. */
    public static void clearResumedActivity(Activity activity) {
        // Identity check: if screen A resumes before B pauses, B's pause leaves A recorded.
        if (sResumedActivity.get() == activity) {
            sResumedActivity = new WeakReference<>(null);
        }
    }

    public static void startActivity(Activity activity, Intent intent, int animateType, boolean finish) {
        activity.startActivity(intent);
        // The transition must be set right after startActivity to apply to this start.
        overridePendingTransition(activity, animateType);
        if (finish) {
            activity.finish();
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode,
                                              int animateType, boolean finish) {
        // With finish true, the caller is finishing and so receives no result in onActivityResult.
        activity.startActivityForResult(intent, requestCode);
        overridePendingTransition(activity, animateType);
        if (finish) {
            activity.finish();
        }
    }

    public static void gotoActivity(Activity activity, Class<? extends Activity> cls, int animateType,
                                    boolean finish) {
        startActivity(activity, new Intent(activity, cls), animateType, finish);
    }

    /** Opens the home screen as the only screen of a new task. */
    public static void gotoHomeActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, HOME_ACTIVITY);
        // NEW_TASK with CLEAR_TASK removes every other screen of the task, leaving the home screen
        // alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(activity, intent, ANIMATE_NONE, true);
    }

    /** Closes the screen, sliding it out to the right. */
    public static void back(Activity activity) {
        back(activity, ANIMATE_BACK);
    }

    public static void back(Activity activity, int animateType) {
        // finish comes first, then the transition override for the closing animation.
        activity.finish();
        overridePendingTransition(activity, animateType);
    }

    public static void overridePendingTransition(Activity activity, int animateType) {
        switch (animateType) {
            case ANIMATE_FORWARD:
                activity.overridePendingTransition(R.anim.app_slide_in_right, R.anim.app_slide_out_left);
                break;
            case ANIMATE_BACK:
                activity.overridePendingTransition(R.anim.app_slide_in_left, R.anim.app_slide_out_right);
                break;
            case ANIMATE_SLIDE_TOP_FROM_BOTTOM:
                activity.overridePendingTransition(R.anim.app_slide_in_bottom, R.anim.app_hold);
                break;
            case ANIMATE_SLIDE_BOTTOM_FROM_TOP:
                activity.overridePendingTransition(R.anim.app_hold, R.anim.app_slide_out_bottom);
                break;
            default:
                // ANIMATE_NONE and any unknown value turn the animation off with 0, 0.
                activity.overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * Whether the screen named className is in front. className may be the full class name or the
     * name relative to the app package (Activity.getLocalClassName()).
     */
    public static boolean isForeground(Context context, String className) {
        // A null context or a null or empty name never matches.
        if (context == null || className == null || className.isEmpty()) {
            return false;
        }
        Activity resumed = sResumedActivity.get();
        // A recorded screen answers directly; getRunningTasks is used only when nothing is
        // recorded.
        if (resumed != null) {
            return matches(resumed.getClass().getName(), resumed.getPackageName(), className);
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Asks only for the top task.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return matches(top.getClassName(), top.getPackageName(), className);
    }

    private static boolean matches(String fullName, String packageName, String className) {
        // Class p.ui.Main in package p matches "p.ui.Main" and "ui.Main", but not "Main".
        if (fullName.equals(className)) {
            return true;
        }
        return fullName.equals(packageName + "." + className);
    }
}
