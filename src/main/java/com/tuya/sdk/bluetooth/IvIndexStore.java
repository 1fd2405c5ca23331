/*
 * Reads and writes one int in a private preferences file of the application held by
 * AppContextHolder. The shared instance keeps no state of its own, so each call fetches the
 * preferences again. An index that was never stored reads as 0.
 */
package com.tuya.sdk.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;

/** The mesh IV index kept across runs in the app's preferences. */
public final class IvIndexStore {

    private static final IvIndexStore INSTANCE = new IvIndexStore();
    private static final String PREFS = "sigmesh_iv_index";
    private static final String KEY = "iv_index";

    private IvIndexStore() {
    }

    public static IvIndexStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getIvIndex() {
        return prefs().getInt(KEY, 0);
    }

    public void setIvIndex(int ivIndex) {
        // apply writes to disk in the background, but getIvIndex in the same process sees the new
        // value at once.
        prefs().edit().putInt(KEY, ivIndex).apply();
    }
}
