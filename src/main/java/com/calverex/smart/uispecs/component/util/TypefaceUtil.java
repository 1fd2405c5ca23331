/*
 * Lazily loads the number font once per process and caches it in a static field that all callers
 * share.
 */
package com.calverex.smart.uispecs.component.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface for numbers: the app's number font from its assets when it has one, else the
 * default.
 */
public class TypefaceUtil {
    private static final String NUMBER_FONT = "fonts/number.ttf";
    private static Typeface sNumberFont;

    private TypefaceUtil() {
    }

    /**
     * Synchronized so that two threads don't both create the font; a failed asset load caches the
     * default too, so it is not retried on later calls.
     */
    public static synchronized Typeface getNumberFont(Context context) {
        if (sNumberFont == null) {
            try {
                sNumberFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), NUMBER_FONT);
            } catch (RuntimeException e) {
                sNumberFont = Typeface.DEFAULT;
            }
        }
        return sNumberFont;
    }
}
