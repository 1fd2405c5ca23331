package com.calverex.smart.android.sec.storage;

import com.calverex.smart.android.base.utils.PreferencesUtil;

import java.util.HashSet;

/**
 * Static wrapper around PreferencesUtil
 */
public class ThingSecurityUserSharePreferenceUtil {

    /**
     * get String
     */
    public static String getString(String k) {
        return PreferencesUtil.getString(k);
    }

    /**
     * get String, defK if have not
     */
    public static String getString(String k, String defK) {
        return PreferencesUtil.getString(k, defK);
    }

    /**
     * get Boolean
     */
    public static Boolean getBoolean(String k) {
        // The return type is a boxed Boolean. Unboxing it into a boolean throws if PreferencesUtil
        // ever returns null.
        return PreferencesUtil.getBoolean(k);
    }

    /**
     * get Boolean, defK if have not
     */
    public static Boolean getBoolean(String k, boolean defK) {
        return PreferencesUtil.getBoolean(k, defK);
    }

    /**
     * get Integer, 0 if have not
     */
    public static int getInt(String k) {
        // A missing key reads as 0, so a stored 0 cannot be told apart from no value.
        return PreferencesUtil.getInt(k, 0);
    }

    /**
     * get Integer, defK if have not
     */
    public static int getInt(String k, int defK) {
        return PreferencesUtil.getInt(k, defK);
    }

    /**
     * get Float, 0 if have not
     */
    public static float getFloat(String k) {
        // A missing key reads as 0f, which is indistinguishable from a stored zero.
        return PreferencesUtil.getFloat(k, 0f);
    }

    /**
     * get Float, defK if have not
     */
    public static float getFloat(String k, float defK) {
        return PreferencesUtil.getFloat(k, defK);
    }

    /**
     * get Long, 0 if have not
     */
    public static long getLong(String k) {
        // A missing key reads as 0L, which is indistinguishable from a stored zero.
        return PreferencesUtil.getLong(k, 0L);
    }

    /**
     * get Long, defK if have not
     */
    public static long getLong(String k, long defK) {
        return PreferencesUtil.getLong(k, defK);
    }

    /**
     * get StringSet
     */
    public static HashSet<String> getStringSet(String k) {
        return PreferencesUtil.getStringSet(k);
    }

    /**
     * set byte array
     */
    public static void set(String k, byte[] b) {
        // set is overloaded by value type, so the static type of the argument picks which
        // PreferencesUtil.set runs. A null literal is ambiguous and needs a cast.
        PreferencesUtil.set(k, b);
    }

    /**
     * get byte array, defbytes if have not
     */
    public static byte[] getBytes(String k, byte[] defbytes) {
        return PreferencesUtil.getBytes(k, defbytes);
    }

    /**
     * set String
     */
    public static void set(String k, String b) {
        PreferencesUtil.set(k, b);
    }

    public static void set(String k, boolean b) {
        PreferencesUtil.set(k, b);
    }

    public static void set(String k, int b) {
        PreferencesUtil.set(k, b);
    }

    public static void set(String k, float b) {
        PreferencesUtil.set(k, b);
    }

    public static void set(String k, long b) {
        PreferencesUtil.set(k, b);
    }

    public static void set(String k, HashSet<String> b) {
        PreferencesUtil.set(k, b);
    }

    /**
     * delete specific element
     */
    public static void remove(String k) {
        PreferencesUtil.remove(k);
    }

    /**
     * delete all elements
     */
    public static void clear() {
        // Removes every key held by PreferencesUtil, not only keys written through this class.
        PreferencesUtil.clear();
    }

    /**
     * Delegates to PreferencesUtil.reset, which is separate from clear. What differs between the
     * two is decided there, not here.
     */
    public static void reset() {
        PreferencesUtil.reset();
    }
}
