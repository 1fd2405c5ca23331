/*
 * Scales a dp value by the display density and rounds it to whole pixels.
 */
package com.tuya.smart.android.demo.utils;

import android.content.Context;

/** Converts density-independent pixels to screen pixels. */
public class DensityUtils {

    public static int dipTopx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero, so adding 0.5 for positive values and subtracting 0.5
        // for negative ones rounds half away from zero: at density 2.75, 10 dp gives 28 and -10 dp
        // gives -28.
        return (int) (dip * scale + (dip >= 0 ? 0.5f : -0.5f));
    }
}
