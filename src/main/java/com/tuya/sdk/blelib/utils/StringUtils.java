/*
 * Text checks that accept null.
 */
package com.tuya.sdk.blelib.utils;

/** Text helpers of the BLE library. */
public final class StringUtils {

    private StringUtils() {
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(CharSequence value) {
        if (value == null) {
            return true;
        }
        // Any non-whitespace character ends the scan early. An empty sequence skips the loop and
        // counts as blank, so a space and a tab is blank while a space and an a is not.
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
