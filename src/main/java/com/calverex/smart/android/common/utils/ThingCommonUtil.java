/*
 * Stateless helpers that read the display density, the configuration language and the default time
 * zone's UTC offset; the offset is taken at call time, so a daylight-saving change shows up on the
 * next call.
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Common helpers: sizes, the app language and the time zone.
 */
public class ThingCommonUtil {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * The language of the context's configuration, e.g. "en" or "zh".
     */
    public static String getLang(Context context) {
        Locale locale = context == null ? Locale.getDefault() : context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault().getLanguage() : locale.getLanguage();
    }

    public static boolean isZh(Context context) {
        return "zh".equalsIgnoreCase(getLang(context));
    }

    /**
     * The current offset from UTC as "+hh:mm" / "-hh:mm" (daylight saving included).
     */
    public static String getTimeZone() {
        // Milliseconds become whole minutes: an offset of 19800000 ms gives 330, printed as
        // "+05:30", and -210 prints as "-03:30".
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.ROOT, "%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /**
     * The current offset from UTC in hours, e.g. 8.0 or -3.5.
     */
    public static float getTimeZoneValue() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000f;
    }
}
