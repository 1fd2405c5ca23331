/*
 * Static getters and setters over one private `SharedPreferences` file. It is looked up through
 * the application context on every call, so any `Context` reaches the same store. Writes use
 * `apply`, which updates memory at once and saves to disk in the background, so a read right after
 * a put already sees the new value.
 */
package com.tuya.smart.android.demo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and small cached values, kept in the SharedPreferences file PREFS_NAME.
 * Missing values read as "", 0 or false unless a default is given.
 */
public class PreferenceUtils {

    /**
     * Changing this name makes every stored value unreachable, since the old file is no longer
     * read.
     */
    public static final String PREFS_NAME = "baby_care_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
