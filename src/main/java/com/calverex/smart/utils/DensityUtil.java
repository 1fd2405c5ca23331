/*
 * Pixel helpers that read the context's display metrics.
 */
package com.calverex.smart.utils;

import android.content.Context;

/**
 * Density helpers.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Rounds by adding 0.5 before truncating: 1 dp at density 1.5 gives 1.5 + 0.5 = 2 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Width of the display area in pixels.
     */
    public static int getScreenDispalyWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
