/*
 * Static locale check on a context's configuration.
 */
package com.calverex.stencil.utils;

import android.content.Context;

import java.util.Locale;

/**
 * App-level helpers of the stencil utilities.
 */
public class AppUtil {

    /**
     * Whether the app's current language (from the context's configuration) is Chinese.
     */
    public static boolean isChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Takes the first configured locale and compares its language ignoring case, so zh-CN and
        // zh-TW both count.
        return locale != null && "zh".equalsIgnoreCase(locale.getLanguage());
    }
}
