package com.calverex.smart.jsbridge.utils;

import android.content.Context;

import com.calverex.smart.android.base.mmkv.manager.MMKVManager;

public class SecuritySharePreferencesUtil {
    /**
     * volatile so that other threads never see a partly built instance.
     */
    private static volatile SecuritySharePreferencesUtil sInstance;
    private MMKVManager mMMkvManager;

    /**
     * Double-checked lazy singleton. context and name only count on the first call; later calls
     * return the same instance even when they pass a different name.
     */
    public static SecuritySharePreferencesUtil getInstance(Context context, String name) {
        if (sInstance == null) {
            synchronized (SecuritySharePreferencesUtil.class) {
                if (sInstance == null) {
                    sInstance = new SecuritySharePreferencesUtil(context, name);
                }
            }
        }
        return sInstance;
    }

    private SecuritySharePreferencesUtil(Context context, String name) {
        mMMkvManager = new MMKVManager(context, name, false);
    }

    /**
     * 保存在手机里面的 key value,将其value数据以Long的类型保存
     *
     * @param key   保存到手机里面的 key
     * @param value 要保存的 Long 值
     */
    public void putLongValue(String key, long value) {
        mMMkvManager.putLong(key, value);
    }

    /**
     * 保存在手机里面的 key value,将其value数据以int的类型保存
     *
     * @param key   保存到手机里面的 key
     * @param value 要保存的 int 值
     */
    public void putIntValue(String key, int value) {
        mMMkvManager.putInt(key, value);
    }

    /**
     * 保存在手机里面的 key value,将其value数据以String的类型保存
     *
     * @param key   保存到手机里面的 key
     * @param value 要保存的 String 值
     */
    public void putStringValue(String key, String value) {
        mMMkvManager.putString(key, value);
    }

    /**
     * 保存在手机里面的 key value,将其value数据以boolean的类型保存
     *
     * @param key   保存到手机里面的 key
     * @param value 要保存的 boolean 值
     */
    public void putBooleanValue(String key, boolean value) {
        mMMkvManager.putBoolean(key, value);
    }

    /**
     * 获取保存在手机里面的 key value值
     *
     * @param key          保存到手机里面的 key
     * @param defaultValue 默认的long
     * @return key 在手机中对应的 long 值, 或者 defaultValue
     */
    public long getLongValue(String key, long defaultValue) {
        return mMMkvManager.getLong(key, defaultValue);
    }

    /**
     * 获取保存在手机里面的 key value值
     *
     * @param key          保存到手机里面的 key
     * @param defaultValue 默认的int
     * @return key 在手机中对应的 int 值, 或者 defaultValue
     */
    public int getIntValue(String key, int defaultValue) {
        return mMMkvManager.getInt(key, defaultValue);
    }

    /**
     * 获取保存在手机里面的 key value值
     *
     * @param key          保存到手机里面的 key
     * @param defaultValue 默认的boolean
     * @return key 在手机中对应的 boolean 值, 或者 defaultValue
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        return mMMkvManager.getBoolean(key, defaultValue);
    }

    /**
     * 获取保存在手机里面的 key value值
     *
     * @param key          保存到手机里面的 key
     * @param defaultValue 默认的String
     * @return key 在手机中对应的 String 值, 或者 defaultValue
     */
    public String getStringValue(String key, String defaultValue) {
        return mMMkvManager.getString(key, defaultValue);
    }

    /**
     * 清除所有保存在手机里面的key value值
     */
    public void clear() {
        mMMkvManager.clear();
    }

    /**
     * 清除指定的key
     */
    public void remove(String key) {
        mMMkvManager.remove(key);
    }
}
