/*
 * Formats a time zone's raw UTC offset as a signed hours:minutes string. The zone is looked up by
 * ID through android.icu on API 24 and above, and through java.util otherwise.
 */
package com.tuya.smart.camera.utils.chaos;

import android.icu.util.TimeZone;
import android.os.Build;

import java.util.Locale;
import java.util.SimpleTimeZone;

public class TimeZoneUtils {
    /**
     * 根据原始偏移量（毫秒）生成时区字符串，如 +08:00
     */
    public static String getTimeZoneByRawOffset(int rawOffset) {
        String symbol = (rawOffset >= 0) ? "+" : "";
        // Example: 19800000 ms gives hours 5, a remainder of 1800000 and minute 30, so the result
        // is "+05:30".
        int hours = rawOffset / 3600 / 1000;
        rawOffset = rawOffset - hours * 3600 * 1000;
        int minute = rawOffset / 1000 / 60;
        return symbol + String.format(Locale.getDefault(), "%02d:%02d", hours, minute);
    }

    /**
     * 兼容API24以下获取TimeZone
     *
     * @param timezone
     * @return
     */
    public static String getTimezoneGCMById(String timezone) {
        int iGCMRawoffset = 0;
        if (Build.VERSION.SDK_INT >= 24) {
            iGCMRawoffset = TimeZone.getTimeZone(timezone).getRawOffset();
        } else {
            // SimpleTimeZone.getTimeZone is java.util.TimeZone's static lookup, reached through
            // the subclass.
            iGCMRawoffset = SimpleTimeZone.getTimeZone(timezone).getRawOffset();
        }
        return TimeZoneUtils.getTimeZoneByRawOffset(iGCMRawoffset);
    }

}
