/*
 * All three getters share part(), which drops everything after the first space, splits the date on
 * '-', '/' or '.', and returns the wanted piece.
 */
package com.tuya.smart.android.demo.utils;

/**
 * Year, month and day of a message time text ("yyyy-MM-dd HH:mm:ss"; "/" as separator works too),
 * as numbers without leading zeros; "" when the part is missing.
 */
public class DateUtils {

    public static String getDateYear(String dateTime) {
        return part(dateTime, 0);
    }

    public static String getDateMonth(String dateTime) {
        return part(dateTime, 1);
    }

    public static String getDateDay(String dateTime) {
        return part(dateTime, 2);
    }

    private static String part(String dateTime, int index) {
        if (dateTime == null) {
            return "";
        }
        String date = dateTime.trim();
        int space = date.indexOf(' ');
        if (space >= 0) {
            date = date.substring(0, space);
        }
        String[] parts = date.split("[-/.]");
        if (index >= parts.length) {
            return "";
        }
        try {
            // Parsing strips leading zeros, so a month part "07" gives "7". A piece that is not a
            // number comes back unchanged, and a missing piece has already given "" above.
            return String.valueOf(Integer.parseInt(parts[index]));
        } catch (NumberFormatException e) {
            return parts[index];
        }
    }
}
