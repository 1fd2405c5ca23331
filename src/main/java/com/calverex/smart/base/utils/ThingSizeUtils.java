/*
 * Static dp and pixel conversions that use the display density of the given context.
 */
package com.calverex.smart.base.utils;

import android.content.Context;

/**
 * Converts sizes between dp and pixels for the display of a context.
 */
public class ThingSizeUtils {

    private ThingSizeUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value for positive input: 7dp at
        // density 1.5 gives 10.5 + 0.5, so 11px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
