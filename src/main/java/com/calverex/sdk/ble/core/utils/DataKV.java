/*
 * Enum singleton that wraps one MMKV store named ble_business_data and offers string and long get
 * and put, plus clearing the whole store.
 */
package com.calverex.sdk.ble.core.utils;

import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.sdk.ThingBaseSdk;

public enum DataKV {

    INSTANCE;

    private MMKVManager mmkv;

    DataKV() {
        // Runs once, when INSTANCE is first touched, and reads the application from ThingBaseSdk
        // at that moment.
        mmkv = new MMKVManager(ThingBaseSdk.getApplication(), "ble_business_data", false);
    }

    public void saveV(String k, String v) {
        mmkv.putString(k, v);
    }

    public String getV(String k, String def) {
        return mmkv.getString(k, def);
    }

    /**
     * Removes every entry in the store, both strings and longs.
     */
    public void clear() {
        mmkv.clear();
    }

    public void saveUpdateTime(String k, long v) {
        mmkv.putLong(k, v);
    }

    public long getUpdateTime(String k, long def) {
        return mmkv.getLong(k, def);
    }
}
