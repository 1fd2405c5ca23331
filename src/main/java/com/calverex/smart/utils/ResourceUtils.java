/*
 * Thin static wrappers over ContextCompat, which calls the API that fits the device's version; the
 * context's theme resolves theme-dependent colours and drawables.
 */
package com.calverex.smart.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Reads colours and drawables of the app's resources for the current theme.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
