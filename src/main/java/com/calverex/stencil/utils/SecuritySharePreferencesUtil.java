/*
 * Deprecated pass-through wrapper. Each constructor builds one ThingSecuritySharePreference for
 * the given name, and every put, get, remove and clear call is forwarded to it unchanged with the
 * same key and value or default. The class adds no caching, validation or conversion of its own,
 * so behaviour on missing keys, null values or storage failures is whatever the wrapped preference
 * does.
 */
package com.calverex.stencil.utils;

import android.content.Context;

import com.calverex.smart.android.sec.storage.ThingSecuritySharePreference;

/**
 * 此类已废弃，请使用thingsdk提供的{@link ThingSecuritySharePreference}
 * @Deprecated
 */
@Deprecated
public class SecuritySharePreferencesUtil {
    /**
     * Created once in the constructor and never replaced, so all calls on one instance act on the
     * same named store.
     */
    private ThingSecuritySharePreference mSecuritySP;

    /**
     * @param context 上下文
     * @param name 此类已废弃，请使用thingsdk提供的{@link ThingSecuritySharePreference}
     * @Deprecated
     */
    public SecuritySharePreferencesUtil(Context context, String name) {
        // The two-argument form always passes internal as false.
        this(context, name, false);
    }

    /**
     * @param context 上下文
     * @param name 此类已废弃，请使用thingsdk提供的{@link ThingSecuritySharePreference}
     * @param internal 此类已废弃，请使用thingsdk提供的{@link ThingSecuritySharePreference}
     * @Deprecated
     */
    public SecuritySharePreferencesUtil(Context context, String name, boolean internal) {
        mSecuritySP =  new ThingSecuritySharePreference(context, name, internal);
    }

    public void putLongValue(String key,long value) {
        mSecuritySP.putLongValue(key, value);
    }

    public void putIntValue(String key,int value) {
        mSecuritySP.putIntValue(key, value);
    }

    public void putStringValue(String key,String value) {
        mSecuritySP.putStringValue(key,value);
    }

    public void putBooleanValue(String key,boolean value) {
        mSecuritySP.putBooleanValue(key, value);
    }

    public long getLongValue(String key, long defaultVaule) {
        return mSecuritySP.getLongValue(key, defaultVaule);
    }

    public int getIntValue(String key,int defaultValue) {
        return mSecuritySP.getIntValue(key,defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return mSecuritySP.getBooleanValue(key, defaultValue);

    }

    public String getStringValue(String key, String defaultValue) {
        return mSecuritySP.getStringValue(key, defaultValue);

    }

    public void clear() {
        mSecuritySP.clear();
    }

    public void remove(String key) {
        mSecuritySP.remove(key);
    }

}
