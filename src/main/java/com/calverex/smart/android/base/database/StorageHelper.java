/*
 * Every call fetches the preferences file by name through ThingSmartSdk.getApplication(), so an
 * application must be known, or the call throws NullPointerException.
 */
package com.calverex.smart.android.base.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.android.base.ThingSmartSdk;

/**
 * Small key-value store of the app (not bound to a user), kept in SharedPreferences.
 */
public class StorageHelper {

    private static final String NAME = "thing_storage_helper";

    private static SharedPreferences prefs() {
        return ThingSmartSdk.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        // apply() writes to disk later, but the new value can be read at once.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
