/*
 * Wraps starting and finishing activities with a transition chosen by animateType. Every entry
 * point returns silently on a null activity or intent. Each calls overridePendingTransition right
 * after startActivity or finish, since the platform applies the override to the transition just
 * started.
 */
package com.calverex.stencil.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starting and leaving pages with the UI kit's transition animations. Animation types:
 * 0 none/default, 1 slide in from the side, 2 fade, 3 rise from the bottom, 4 slide back out.
 */
public class ActivityUtils {

    public static final int ANIMATE_NONE = 0;
    public static final int ANIMATE_SLIDE_IN = 1;
    public static final int ANIMATE_FADE = 2;
    public static final int ANIMATE_BOTTOM_UP = 3;
    public static final int ANIMATE_SLIDE_OUT = 4;

    public static void startActivity(Activity activity, Intent intent, int animateType, boolean finish) {
        if (activity == null || intent == null) {
            return;
        }
        activity.startActivity(intent);
        overridePendingTransition(activity, animateType);
        // With finish set, the calling screen is closed after the new one starts, so it is not
        // left in the back stack.
        if (finish) {
            activity.finish();
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animateType, boolean finish) {
        if (activity == null || intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
        overridePendingTransition(activity, animateType);
        if (finish) {
            activity.finish();
        }
    }

    public static void back(Activity activity) {
        back(activity, ANIMATE_SLIDE_OUT);
    }

    public static void back(Activity activity, int animateType) {
        if (activity == null) {
            return;
        }
        // Finishes before overriding so that the override applies to the closing transition;
        // back(activity) uses type 4.
        activity.finish();
        overridePendingTransition(activity, animateType);
    }

    public static void overridePendingTransition(Activity activity, int animateType) {
        if (activity == null) {
            return;
        }
        switch (animateType) {
            case ANIMATE_SLIDE_IN:
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
                break;
            case ANIMATE_FADE:
            // Types 2 and 3 both use the fading pair; only types 1 to 4 change anything.
            case ANIMATE_BOTTOM_UP:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case ANIMATE_SLIDE_OUT:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
                break;
            // Type 0 and any unknown value leave the system's default transition untouched.
            default:
                break;
        }
    }
}
