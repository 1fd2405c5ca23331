/*
 * Converts integers in a min..max range to and from 0..1 fractions and 0..100 or 1..100
 * percentages, and prints fixed-point ints as short decimal strings.
 */
package com.calverex.smart.uispecs.component.util;

public class PercentUtils {

    //1-100百分比转换表示
    public final static String INPUT_TYPE_PERCENT_1 = "percent1";

    // 去除标度中多余的0和小数点, format为小数点位数
    public static String subZeroAndDot(int originInt, int format) {
        // e.g. 1250 with format 2 gives 12.5 and stays "12.5", while 1200 gives "12.0", which the
        // regexes trim to "12".
        double pow = Math.pow(10, format);
        String s = String.valueOf(originInt / pow);

        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    public static float valueToPoint(int value, int min, int max) {
        // max equal to min divides by zero in float, giving NaN or infinity rather than throwing.
        return (value - min) / Float.valueOf(max - min);
    }

    public static int valueToPercent(int value, int min, int max) {
        return Math.round(((value - min) * 100.0f) / Float.valueOf(max - min));
    }

    public static String getPercent(int value, int min, int max) {
        return valueToPercent(value, min, max) + "%";
    }

    public static int percentToValue(int percent, int min, int max) {
        // Integer division truncates: min 10, max 1000, percent 50 gives 10 + 990 * 50 / 100 =
        // 505.
        return min + (max - min) * percent / 100;
    }

    public static int percentToValueFromOne(int percent, int min, int max) {
        // Maps 1..100 onto min..max, so percent 1 returns min and 100 returns max;
        // valueToPercentFromOne is its inverse.
        return min + (max - min) * (percent-1) / 99;
    }

    public static int valueToPercentFromOne(int value, int min, int max) {
        return Math.round((value - min) * 99.0f / Float.valueOf(max - min) + 1 );
    }

    public static String getPercentFromOne(int value, int min, int max) {
        return valueToPercentFromOne(value, min, max) + "%";
    }

    public static int pointToValue(float point, int min, int max) {
        // The cast truncates toward zero instead of rounding.
        return (int) ((point) * (max - min) + min);
    }
}
