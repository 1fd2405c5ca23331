/*
 * Formats a time zone's standard UTC offset as a signed hours:minutes string. It uses the ICU
 * TimeZone on API 24 and later and java.util.TimeZone on older versions.
 */
package com.calverex.smart.camera.utils.chaos;

import android.icu.util.TimeZone;
import android.os.Build;

import java.util.Locale;

public class TimeZoneUtils {

    /**
     * Time zone according to offset
     */
    private static String getTimeZoneByRawOffset(int offsetTime) {
        StringBuilder builder = new StringBuilder();
        if (offsetTime >= 0) {
            builder.append("+");
        }
        int offset = offsetTime;
        // Integer division truncates toward zero, so hour and minute take the sign of the offset.
        // For example, -12600000 ms gives hour -3, remainder -1800000 and minute -30, which
        // formats as "-03:30".
        int hour = offset / 1000 / 3600;

        offset = offset - hour * 1000 * 3600;
        int minute = offset / 1000 / 60;

        // An offset less than one hour west of UTC has hour 0, which carries no sign, so the minus
        // is added here: -1800000 ms gives "-00:30".
        if (hour == 0 && minute < 0) {
            builder.append("-");
        }

        builder.append(String.format(Locale.US, "%s%02d:%02d", hour < 0 ? "-" : "", Math.abs(hour), Math.abs(minute)));
        return builder.toString();
    }

    public static String getTimezoneGCMById(String datetimeId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TimeZone timeZone = TimeZone.getTimeZone(datetimeId);
            // The raw offset leaves out daylight saving, so the result is the standard offset
            // whatever the date.
            int rawOffset = timeZone.getRawOffset();
            return getTimeZoneByRawOffset(rawOffset);
        }
        java.util.TimeZone timeZone = java.util.TimeZone.getTimeZone(datetimeId);
        int rawOffset = timeZone.getRawOffset();
        return getTimeZoneByRawOffset(rawOffset);
    }
}
