/*
 * Turns a color string into an int: empty gives 0, "@Color(key)" or "@Color(key.suffix)" goes to
 * the reflective theme lookups in ThemeColorMethodUtils, and anything else goes to
 * Color.parseColor, e.g. "#FF0000".
 */
package com.calverex.smart.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class ThingColorUtils {
    private  static final String THEME_COLOR_PREFIX = "@Color(";
    private  static final String ALPHA_SPLIT_SYMBOL = ".";

    public static int getColor(String color) {
        int colorInt = 0;
        if (TextUtils.isEmpty(color)) {
            return colorInt;
        } else if (color.startsWith(ThingColorUtils.THEME_COLOR_PREFIX)) {
            String colorResult = color.replace(ThingColorUtils.THEME_COLOR_PREFIX, "");
            // Drops the last character, taken as the closing parenthesis: "@Color(primary)"
            // becomes "primary".
            String themeColor = colorResult.substring(0, colorResult.length() - 1);
            if (themeColor.contains(ThingColorUtils.ALPHA_SPLIT_SYMBOL)) {
                colorInt = ThemeColorMethodUtils.getColorWithAlpha(themeColor);
            } else {
                colorInt = ThemeColorMethodUtils.getThemeColor(themeColor);
            }
        } else {
            colorInt = Color.parseColor(color);
        }

        return colorInt;
    }
}
