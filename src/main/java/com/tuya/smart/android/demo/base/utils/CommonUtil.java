/*
 * Tells from the app's configured locales whether the first one has Chinese as its language.
 */
package com.tuya.smart.android.demo.base.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Small helpers shared by screens.
 */
public class CommonUtil {

    /**
     * True when the app runs in Chinese (the screens then write ages as 年/月/天 instead of
     * "Year/Months/Days").
     */
    public static boolean isChina(Context context) {
        // Only the first, highest-priority locale counts: a list with English before Chinese gives
        // false.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale != null && "zh".equals(locale.getLanguage());
    }
}
