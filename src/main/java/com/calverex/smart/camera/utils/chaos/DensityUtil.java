/*
 * Converts density-independent units to pixels and reads the default display's pixel size and the
 * status bar height from system display metrics and resources.
 */
package com.calverex.smart.camera.utils.chaos;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DensityUtil {
    private static final float DIFF = 0.5F;

    private DensityUtil() {
    }

    /**
     * Uses the system-wide density, not the density of a given context. It adds 0.5 before
     * truncating so the result rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5
     * = 28 px.
     */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + DIFF);
    }

    /**
     * Returns a two-element array holding the default display's width and then its height, in
     * pixels.
     */
    public static int[] getScreenResolution(Context context) {
        int[] size = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        return size;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name. A non-positive id means the resource was not found,
        // so 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
