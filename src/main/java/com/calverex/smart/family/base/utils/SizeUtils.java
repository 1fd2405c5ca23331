/*
 * Static helpers that scale by the density of the system Resources rather than a Context's, so
 * their results ignore any configuration override of an activity.
 */
package com.calverex.smart.family.base.utils;

import android.content.res.Resources;

/**
 * dp and sp to pixels with the display metrics of the system.
 */
public class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.0, which casts to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font size setting, so the same sp value grows when the
        // system font is enlarged.
        return (int) (spValue * fontScale + 0.5f);
    }

    /** Width of the screen in pixels. */
    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
