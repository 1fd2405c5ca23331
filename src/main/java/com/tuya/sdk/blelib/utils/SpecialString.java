/*
 * Returns fixed upper-case strings, building a new one from a char array on every call.
 */
package com.tuya.sdk.blelib.utils;

public class SpecialString {
    //取华为字符串
    public static String getHwUpperCase() {
        return new String(new char[]{'H', 'U', 'A', 'W', 'E', 'I'}).toUpperCase();
    }

    //取荣耀字符串
    public static String getHoUpperCase() {
        return new String(new char[]{'H', 'O', 'N', 'O', 'R'}).toUpperCase();
    }
}
