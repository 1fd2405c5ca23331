/*
 * Gives static, typed access to one SharedPreferences file shared across the SDK, opened lazily
 * from the application that ThingSmartSdk returns. Every getter goes through prefs() and turns a
 * ClassCastException, raised when a key was stored under another type, into the default. Byte
 * arrays and string sets are converted on the way in and out. reset() drops the cached handle so
 * the next call reopens the file; prefs() dereferences ThingSmartSdk.getApplication(), so any
 * access must come after that returns an application.
 */
package com.calverex.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.calverex.smart.android.base.ThingSmartSdk;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's shared key-value store (one SharedPreferences file). Missing keys read as the given
 * default, or as null / false / 0 for the one-argument getters.
 */
public class PreferencesUtil {

    public static final String PREFERENCES_NAME = "thing_smart_preferences";

    /**
     * Cached handle, volatile so that a thread seeing it non-null also sees the opened
     * SharedPreferences. The double-checked locking in prefs() relies on this.
     */
    private static volatile SharedPreferences sPrefs;

    private static SharedPreferences prefs() {
        // Reads the field once into a local, so the fast path costs one volatile read. The value
        // returned cannot turn null between the check and the return if reset() runs meanwhile.
        SharedPreferences p = sPrefs;
        if (p == null) {
            synchronized (PreferencesUtil.class) {
                // Checked again under the lock because another thread may have opened and stored
                // the handle while this one waited.
                p = sPrefs;
                if (p == null) {
                    p = ThingSmartSdk.getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
                    sPrefs = p;
                }
            }
        }
        return p;
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        try {
            return prefs().getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static Boolean getBoolean(String key) {
        // Boxed return that is never null here: a missing or wrongly typed key gives false.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static int getInt(String key, int defValue) {
        try {
            return prefs().getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public static float getFloat(String key, float defValue) {
        try {
            return prefs().getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        try {
            return prefs().getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static HashSet<String> getStringSet(String key) {
        try {
            Set<String> set = prefs().getStringSet(key, null);
            // The caller gets its own copy to change freely; changes reach the store only through
            // set(key, set). A missing key gives null, not an empty set.
            return set == null ? null : new HashSet<>(set);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Byte arrays are kept Base64-encoded.
     */
    public static byte[] getBytes(String key, byte[] defValue) {
        // Goes through getString, so a key holding a non-string value also yields defValue.
        String value = getString(key, null);
        if (value == null) {
            return defValue;
        }
        try {
            // NO_WRAP matches set(String, byte[]), which encodes without line breaks. For example,
            // bytes {1, 2, 3} are stored as "AQID" and decode back to the same three bytes.
            return Base64.decode(value, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Text that is not valid Base64, such as a plain string written by set(String, String)
            // under the same key, yields defValue instead of throwing.
            return defValue;
        }
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void set(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static void set(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void set(String key, HashSet<String> value) {
        // Stores a copy, so later changes to the caller's set do not alter the value put here.
        // null removes the key, as putStringSet does with null.
        prefs().edit().putStringSet(key, value == null ? null : new HashSet<>(value)).apply();
    }

    public static void set(String key, byte[] value) {
        // A null array is put as a null string, which removes the key.
        prefs().edit().putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP)).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Removes every key of the store.
     */
    public static void clear() {
        prefs().edit().clear().apply();
    }

    /**
     * Forgets the opened store, so the next access opens it again from the current application
     * (the stored values stay).
     */
    public static void reset() {
        // Takes the same lock as prefs(), so clearing cannot interleave with a thread that is
        // opening the file and storing its handle.
        synchronized (PreferencesUtil.class) {
            sPrefs = null;
        }
    }
}
