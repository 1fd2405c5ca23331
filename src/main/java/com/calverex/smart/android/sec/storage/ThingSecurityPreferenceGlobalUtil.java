/*
 * Reads and writes typed values in one private SharedPreferences file of the SDK's application,
 * fetching that file again on every call. The getters return the type's default when the key is
 * absent or holds another type. The setters and remove write through apply().
 */
package com.calverex.smart.android.sec.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.android.base.ThingSmartSdk;

/**
 * Key-value store shared by all users of the app (kept across sign-outs), in its own
 * SharedPreferences file. Missing keys read as null / false / 0.
 */
public class ThingSecurityPreferenceGlobalUtil {

    private static final String NAME = "thing_security_global_preferences";

    /**
     * Depends on ThingSmartSdk.getApplication() on every call; nothing is cached here.
     */
    private static SharedPreferences prefs() {
        return ThingSmartSdk.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        try {
            // A key stored as another type throws ClassCastException, which reads as the same null
            // as a missing key.
            return prefs().getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public static boolean getBoolean(String key) {
        try {
            return prefs().getBoolean(key, false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    public static int getInt(String key) {
        try {
            return prefs().getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public static long getLong(String key) {
        try {
            return prefs().getLong(key, 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }

    public static void set(String key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a get
        // right after this sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void set(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        // Removing a key that is not there changes nothing.
        prefs().edit().remove(key).apply();
    }
}
