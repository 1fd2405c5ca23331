package com.calverex.smart.utils;

import android.text.TextUtils;

import com.calverex.smart.theme.ThingTheme;

/**
 * Supports font format: "{@code {number} | {dimenName}-[S|M]}"
 */
public class ThingFontUtils {

    private static final String FORMAT_SYMBOL = "-";

    /**
     * Returns {size, flag}. "14-M" gives {14, 1}; "14-S" and "14-L" give {14, 0}; "14" gives
     * {14, 0}. More than one "-" leaves {0, 0}.
     */
    public static int[] getFont(String font) {
        //default small size.
        int[] arr = new int[] {0, 0};
        if (TextUtils.isEmpty(font)) {
            return arr;
        }

        if (font.contains(FORMAT_SYMBOL)) {
            String[] temp = font.split(FORMAT_SYMBOL);
            if (temp.length == 2) {
                arr[0] = parseFontSize(temp[0]);
                // M sets the flag to 1, case-insensitively; S and anything else leave 0.
                if ("M".equalsIgnoreCase(temp[1])) {
                    arr[1] = 1;
                } else {
                    arr[1] = 0;
                }
            }
        } else {
            arr[0] = parseFontSize(font);
        }
        return arr;
    }

    private static int parseFontSize(String font) {
        if (font == null || font.isEmpty()) {
            return 0;
        }

        float fontSize = 0;
        try {
            // A number is used directly; anything else is treated as a theme dimen name, and the
            // result is rounded, so 13.6 gives 14.
            fontSize = Float.parseFloat(font);
        } catch (NumberFormatException e) {
            //try to get fontSize with dimen
            fontSize = ThingTheme.INSTANCE.getDimen(font);
        }

        return Math.round(fontSize);

    }
}
