/*
 * Keeps one SharedPreferences file per id behind typed put and get calls, so callers keep a per-id
 * store API. Each write opens an editor, sets or removes one key and applies it. Each read returns
 * the given default when the key is absent. The object holds no state beyond the opened
 * preferences.
 */
package com.calverex.smart.android.base.mmkv.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named key-value store. MMKV itself is a native library that is not available here, so each
 * store is backed by the SharedPreferences file of the same id (same API, same persistence per
 * id). needMigrate asked MMKV to import an older SharedPreferences file of the same name; with
 * SharedPreferences as the backing store that file already is the store, so nothing is moved.
 */
public class MMKVManager {

    private final SharedPreferences prefs;

    public MMKVManager(Context context, String mmkvId, boolean needMigrate) {
        // The application context is preferred so the store does not hold on to an activity. A
        // context whose getApplicationContext() is null is used as it is.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(mmkvId, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes the file in the background, so a following get
        // on this store already sees the value.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        // A key stored under another type makes SharedPreferences throw ClassCastException here.
        // PreferencesUtil's getters turn that case into the default instead.
        return prefs.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        // Removes every key of this id's file only; files of other ids stay untouched.
        prefs.edit().clear().apply();
    }
}
