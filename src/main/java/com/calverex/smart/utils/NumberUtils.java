/*
 * Parses text into a long, returning a default value instead of throwing.
 */
package com.calverex.smart.utils;

/**
 * Number parsing that never throws.
 */
public class NumberUtils {

    /**
     * The text as a long; 0 when it is null or not a number.
     */
    public static long toLong(String text) {
        return toLong(text, 0L);
    }

    public static long toLong(String text, long defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            // Trimmed first, so " 42 " gives 42; "4.2" or a value beyond Long.MAX_VALUE gives the
            // default.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
