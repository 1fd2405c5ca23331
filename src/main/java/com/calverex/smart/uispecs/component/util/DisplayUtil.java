/*
 * Static helpers that read the context's resources: the display density to turn dp into pixels,
 * and the configuration's orientation.
 */
package com.calverex.smart.uispecs.component.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen helpers for dialogs: dp to pixels, and whether the screen is in landscape.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
