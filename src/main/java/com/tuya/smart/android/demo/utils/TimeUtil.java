/*
 * Tries each pattern in order with strict parsing and returns the first that succeeds. A new
 * `SimpleDateFormat` is made per attempt because that class is not thread-safe, and parsing uses
 * the device's default time zone.
 */
package com.tuya.smart.android.demo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the cloud's date texts ("yyyy-MM-dd HH:mm:ss", or a bare "yyyy-MM-dd").
 */
public class TimeUtil {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** The date in text; the start of 1970 when text is empty or not a date. */
    public static Date parse(String text) {
        if (text != null) {
            String trimmed = text.trim();
            for (String pattern : PATTERNS) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                // Non-lenient parsing rejects values such as month 13 instead of rolling them into
                // the next year.
                format.setLenient(false);
                try {
                    // `parse` reads from the start of the text. A full date-time matches the first
                    // pattern, while a bare date fails the first two and matches the third.
                    return format.parse(trimmed);
                } catch (ParseException ignored) {
                    // try the next pattern
                }
            }
        }
        // Epoch zero is returned instead of null, so callers always get a `Date`.
        return new Date(0);
    }
}
