/*
 * Key-value storage that hands every typed put, get, remove and clear straight to one MMKVManager.
 * That manager is built in the constructor for the given mmkvId, and this class adds no caching or
 * checks of its own.
 */
package com.calverex.smart.android.sec.storage;

import android.content.Context;

import com.calverex.smart.android.base.mmkv.manager.MMKVManager;

/**
 * 基于MMKV的键值存储工具
 */
public class ThingSecuritySharePreference {

    private MMKVManager mMMkvManager;

    public ThingSecuritySharePreference(Context context, String mmkvId) {
        // The two-argument form passes needMigrate as false.
        this(context, mmkvId, false);
    }

    public ThingSecuritySharePreference(Context context, String mmkvId, boolean needMigrate) {
        mMMkvManager = new MMKVManager(context, mmkvId, needMigrate);
    }

    public void putLongValue(String key, long value) {
        mMMkvManager.putLong(key, value);
    }

    public void putIntValue(String key, int value) {
        mMMkvManager.putInt(key, value);

    }

    public void putStringValue(String key, String value) {
        mMMkvManager.putString(key, value);
    }

    public void putBooleanValue(String key, boolean value) {
        mMMkvManager.putBoolean(key, value);
    }

    /**
     * Each getter forwards defValue unchanged to the matching MMKVManager getter.
     */
    public long getLongValue(String key, long defValue) {
        return mMMkvManager.getLong(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return mMMkvManager.getInt(key, defValue);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return mMMkvManager.getBoolean(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return mMMkvManager.getString(key, defValue);
    }

    /**
     * 清空所有值
     */
    public void clear() {
        mMMkvManager.clear();
    }

    /**
     * 删除单个值
     */
    public void remove(String key) {
        mMMkvManager.remove(key);
    }
}
