/*
 * Pixel and screen-size helpers that all read the context's DisplayMetrics; getScreenWidth simply
 * delegates to the display width.
 */
package com.calverex.smart.uispecs.component.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size helpers of the UI specs.
 */
public class Utils {

    public static int convertDpToPixel(Context context, float dp) {
        // Math.round rounds halves up: 1.5 dp at density 3 gives 4.5, which becomes 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Width of the display area in pixels.
     */
    public static int getScreenDispalyWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Height of the display area in pixels.
     */
    public static int getScreenDispalyHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Width of the screen in pixels (the shorter side in landscape is not swapped).
     */
    public static int getScreenWidth(Context context) {
        return getScreenDispalyWidth(context);
    }
}
