/*
 * Converts dimension strings to floats. getCorner accepts "@Corner(key)", whose key goes through
 * getNormalDimen, or a plain number. getNormalDimen asks the proxy given to
 * setGlobalDimenCalculationProxy when one is set, and ThingTheme otherwise. Empty or unparseable
 * input gives 0f.
 */
package com.calverex.smart.utils;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.theme.ThingTheme;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * utils class to get {@link ThingTheme#getDimen} or custom Proxy.
 */
public class ThingDimenUtils {
    private static final String TAG = "ThingDimenUtils";
    private static final String THEME_CORNER_REGEX = "^@Corner\\((.+)\\)$";
    /**
     * Static and shared by all callers; the last value set wins, and setting null sends lookups
     * back to ThingTheme.
     */
    private static IThingDimenCalculationProxy globalProxy;

    /**
     * global dimen calculation proxy. Used by {@link #getCorner(String)} and {@link #getNormalDimen(String)}
     */
    public static void setGlobalDimenCalculationProxy(IThingDimenCalculationProxy proxy) {
        globalProxy = proxy;
    }

    /**
     * to get float value with dimen.
     */
    public static float getCorner(String dimen) {
        if (dimen == null || dimen.isEmpty()) {
            return 0f;
        }

        try {
            // The pattern is anchored at both ends: "@Corner(radius)" matches with group "radius",
            // while " @Corner(radius)" does not match and falls through to the number parse.
            Matcher m = Pattern.compile(THEME_CORNER_REGEX).matcher(dimen);
            if (m.find()) {
                String dimenKey = m.group(1);
                if (dimenKey != null && dimenKey.length() > 0) {
                    return getNormalDimen(dimenKey);
                } else {
                    return 0f;
                }
            }
        } catch (PatternSyntaxException | IllegalStateException | IndexOutOfBoundsException e) {
            if (e.getLocalizedMessage() != null) {
                L.d(TAG, e.getLocalizedMessage());
            }
        }

        // Reached when the string is not a corner reference: "8" gives 8f, and "abc" is logged and
        // gives 0f.
        try {
            return Float.parseFloat(dimen);
        } catch (NumberFormatException e) {
            if (e.getLocalizedMessage() != null) {
                L.d(TAG, e.getLocalizedMessage());
            }
            return 0f;
        }
    }

    public static float getNormalDimen(String dimen) {
        if (TextUtils.isEmpty(dimen)) {
            return 0f;
        }

        if (globalProxy != null) {
            // When set, the proxy replaces the theme lookup for every key.
            return globalProxy.getDimen(dimen);
        }
        return ThingTheme.INSTANCE.getDimen(dimen);
    }
}
