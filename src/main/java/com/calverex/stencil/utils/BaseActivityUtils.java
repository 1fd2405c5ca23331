/*
 * Static helper that closes an activity with the kit's own slide animations.
 */
package com.calverex.stencil.utils;

import android.app.Activity;

import com.calverex.smart.base.R;

/**
 * Helpers shared by the base activities.
 */
public class BaseActivityUtils {

    private BaseActivityUtils() {
    }

    /**
     * Leaves the screen the way the back key does: it finishes and slides out to the right.
     */
    public static void back(Activity activity) {
        // Skips an activity that is already finishing, so a repeated back press neither finishes
        // twice nor replaces its animation.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
