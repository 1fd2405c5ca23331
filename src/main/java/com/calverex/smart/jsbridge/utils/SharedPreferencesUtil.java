/*
 * Stores and reads strings in the preferences file named at construction, which only this app can
 * open.
 */
package com.calverex.smart.jsbridge.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** String values kept in one private SharedPreferences file. */
public class SharedPreferencesUtil {
    private final SharedPreferences mPreferences;

    public SharedPreferencesUtil(Context context, String fileName) {
        mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putStringValue(String key, String value) {
        // apply() changes the in-memory values at once and writes to disk in the background.
        mPreferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key, String defaultValue) {
        // Returns defaultValue when the key is absent.
        return mPreferences.getString(key, defaultValue);
    }
}
