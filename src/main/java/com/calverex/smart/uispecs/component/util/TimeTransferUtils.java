/*
 * Time helpers for display: splitting seconds into hours, minutes and seconds and back, turning
 * "hh:mm" strings between 12-hour and 24-hour forms, choosing a today or next-day label from two
 * times, and formatting a time zone's standard offset as a GMT label. Comparisons work on the
 * strings themselves, so they rely on zero-padded "HH:mm" input.
 */
package com.calverex.smart.uispecs.component.util;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.uispecs.R;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeTransferUtils {

    public static int[] sToHms(int number) {
        // e.g. 3725 gives {1, 2, 5}; hours are not wrapped at 24.
        return new int[]{number / 3600, number / 60 % 60, number % 60};
    }

    public static int hmsToS(int[] st) {
        // st needs at least three elements, as produced by sToHms.
        return st[0] * 60 * 60 + st[1] * 60 + st[2];
    }

    /**
     * 经过判断，返回今天还是明天
     * <p>
     * 条件为 当结束时间小于开始时间时，则为明天
     */
    public static String judgeDay(Context context, String start, String end) {
        // A plain string comparison, e.g. start "22:00" and end "08:00" gives next day; equal
        // times give today.
        if (end.compareTo(start) < 0) {
            return context.getResources().getString(R.string.scene_next_day);
        } else {
            return context.getResources().getString(R.string.scene_today);
        }
    }

    /**
     * 判断12小时制的时间
     * <p>
     * 条件为 当结束时间小于开始时间时，则为明天
     *
     * @param is12Hourformat 是否是12小时制
     * @param amflag         开始时间的上下午标记，0 上午，1 下午
     * @param amendflag      结束时间的上下午标记，0 上午，1 下午
     */
    public static String judgeDay(Context context, boolean is12Hourformat, int amflag, int amendflag, String start, String end) {
        String one = "";
        String two = "";
        if (is12Hourformat) {
            // Both times are first made 24-hour so the comparison works across the AM/PM boundary.
            one = twelevTo24(amflag, start);
            two = twelevTo24(amendflag, end);
        } else {
            one = start;
            two = end;
        }
        return judgeDay(context, one, two);

    }


    /**
     * 把12小时制的时间转成24小时制
     *
     * @param combinationTime 12小时制的时间 hh:mm
     * @param pattern 0 上午，1 下午
     * @return 24小时制的时间
     */
    public static String twelevTo24(int pattern, String combinationTime) {

        if (!TextUtils.isEmpty(combinationTime)) {
            String[] str = combinationTime.split(":");
            // A non-numeric hour makes parseInt throw NumberFormatException.
            int hour = Integer.parseInt(str[0]);
            // Twelve is treated as zero before the offset, so "12:30" becomes "00:30" with pattern
            // 0 and "12:30" with pattern 1, while "07:05" with pattern 1 becomes "19:05".
            if ((pattern == 0 || pattern == 1) && TextUtils.equals(str[0], "12")) {
                hour = 0;
            }
            String minute = "00";
            if (str.length == 2) {
                minute = str[1];
            }
            // Any other pattern value is still multiplied by 12 and added.
            hour += pattern * 12;

            //用Locale.US时，格式化hour时（%02d）， 不会根据系统语言的关系字符串有误。
            return String.format(Locale.US, "%02d", hour) + ":" + minute;
        }
        // Null or empty input returns midnight.
        return "00:00";
    }

    /**
     * 24小时制的时间转成1２小时制
     *
     * @param combinationTime 24小时制的时间
     * @return 12小时制的时间，不带上午或下午
     */
    public static String twentyfourTo12OnlyTime(String combinationTime) {
        // Comparing with "12:60" sends every "12:mm" to the first branch, so noon hours keep 12;
        // "00:00" becomes "12:00", "09:05" becomes "9:05" because Integer.valueOf drops the
        // leading zero, and "22:12" becomes "10:12". The input must contain a colon, since str[1]
        // is read.
        String timeStr = "12:00";
        String[] str = combinationTime.split(":");
        String hour = str[0];
        //如果是下午的时间，比如：22:12，此时转换成10:12
        if (combinationTime.compareTo("12:60") < 0) {
            //上午的时间
            if (TextUtils.equals(combinationTime, "00:00")) {
                timeStr = "12:00";
            } else {
                hour = String.valueOf(Integer.valueOf(str[0]));
                timeStr = hour + ":" + str[1];
            }

        } else {
            //下午的时间
            if (TextUtils.equals(combinationTime, "24:00")) {
                timeStr = "12:00";
            } else {
                hour = String.valueOf(Integer.valueOf(hour) - 12);
                timeStr = hour + ":" + str[1];
            }
        }
        return timeStr;
    }

    /**
     * 24小时制的时间转成1２小时制
     *
     * @param combinationTime 24小时制的时间
     * @return 12小时制的时间 ,上午或者下午
     */
    public static String twentyfourTo12(String combinationTime) {
        // Times before "12:00" get the AM label and keep their text, so "09:05" stays "09:05" and
        // "00:00" shows as 12:00; from "12:00" on they get the PM label and hours above 12 lose
        // 12, e.g. "13:05" becomes "1:05" and "12:30" stays "12:30". Labels come from string
        // resources read through MicroContext.getApplication().
        String timeStr = "12:00";
        String[] str = combinationTime.split(":");
        String hour = str[0];
        //如果是下午的时间，比如：22:12，此时转换成下午 10:12
        if (combinationTime.compareTo("12:00") < 0) {
            //说明是上午的时间，不用转换
            if (TextUtils.equals(combinationTime, "00:00")) {
                timeStr = MicroContext.getApplication().getString(R.string.timer_am) + " 12:00";
            } else {
                timeStr = MicroContext.getApplication().getString(R.string.timer_am) + " " + combinationTime;
            }

        } else {
            //下午的时间
            if (TextUtils.equals(combinationTime, "24:00")) {
                timeStr = MicroContext.getApplication().getString(R.string.timer_pm) + " 12:00";
            } else {
                hour = String.valueOf(Integer.valueOf(hour) > 12 ? Integer.valueOf(hour) - 12 : Integer.valueOf(hour));
                timeStr = MicroContext.getApplication().getString(R.string.timer_pm) + " " + hour + ":" + str[1];
            }
        }
        return timeStr;
    }

    /**
     * 时区的显示格式
     */
    public static String displayTimeZone(String zoneValue) {
        // Unknown ids make TimeZone.getTimeZone fall back to GMT, giving "(GMT+00:00)";
        // getRawOffset excludes daylight saving.
        TimeZone timeZone = TimeZone.getTimeZone(zoneValue);

        long hours = TimeUnit.MILLISECONDS.toHours(timeZone.getRawOffset());
        // e.g. a raw offset of -3.5 hours gives hours -3 and minutes -210 - (-180) = -30.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeZone.getRawOffset())
                - TimeUnit.HOURS.toMinutes(hours);

        // Avoid -4: -(-30)
        minutes = Math.abs(minutes);

        String result = "";
        if (hours >= 0) {
            // e.g. +5.5 hours prints "(GMT+05:30)".
            result = String.format("(GMT+%02d:%02d)", hours, minutes);
        } else {
            // %03d counts the minus sign in its width, so -3 prints as "-03" and the label is
            // "(GMT-03:30)".
            result = String.format("(GMT%03d:%02d)", hours, minutes);
        }
        return result;
    }
}
