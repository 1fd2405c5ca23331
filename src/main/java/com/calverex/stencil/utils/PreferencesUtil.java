/*
 * Pass-through helpers with no state of their own; every call goes to the SDK's PreferencesUtil.
 */
package com.calverex.stencil.utils;

/**
 * The UI layer's access to the SDK's shared key-value store: same store and keys as
 * {@link com.calverex.smart.android.base.utils.PreferencesUtil}.
 */
public class PreferencesUtil {

    public static boolean getBoolean(String key) {
        // A missing key reads as false here.
        return com.calverex.smart.android.base.utils.PreferencesUtil.getBoolean(key, false);
    }

    public static String getString(String key) {
        // No default is given, so a missing key yields whatever the SDK's getString returns.
        return com.calverex.smart.android.base.utils.PreferencesUtil.getString(key);
    }

    public static void set(String key, boolean value) {
        com.calverex.smart.android.base.utils.PreferencesUtil.set(key, value);
    }

    public static void set(String key, String value) {
        com.calverex.smart.android.base.utils.PreferencesUtil.set(key, value);
    }
}
