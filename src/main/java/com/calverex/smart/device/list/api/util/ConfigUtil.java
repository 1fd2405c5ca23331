/*
 * Builds and parses the string IDs that tell device cards from group cards: a device ID is "dev-"
 * plus its devId and a group ID is "group-" plus its numeric id. isDevice and isGroup test the
 * prefix, and the parse methods strip it again. It also reports whether either BLE resource flag
 * is on.
 */
package com.calverex.smart.device.list.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.device.list.api.R;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public final class ConfigUtil {

    private ConfigUtil() {}

    public static boolean hasSupportBLE(Context context) {
        boolean gizBlueToothSupport = context.getResources().getBoolean(R.bool.is_need_blemesh_support);
        boolean bleSupport = context.getResources().getBoolean(R.bool.is_need_ble_support);
        return bleSupport || gizBlueToothSupport;
    }

    public static String generateUIBeanID(DeviceBean deviceBean) {
        return "dev-" + getClientId(deviceBean);
    }

    public static String generateDeviceUIBeanID(String devIdBean) {
        return "dev-" + devIdBean;
    }

    public static String generateUIBeanID(GroupBean groupBean) {
        return "group-" + getClientId(groupBean);
    }

    /**
     * A null bean yields an empty ID, so generateUIBeanID then returns the bare prefix "dev-" or
     * "group-".
     */
    public static String getClientId(DeviceBean deviceBean) {
        return deviceBean != null ? deviceBean.getDevId() : "";
    }

    public static String getClientId(GroupBean groupBean) {
        return groupBean != null ? String.valueOf(groupBean.getId()) : "";
    }

    public static boolean isDevice(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return id.startsWith("dev-");
    }

    public static boolean isGroup(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return id.startsWith("group-");
    }

    /**
     * Drops the four characters of "dev-", so "dev-abc" gives "abc"; the prefix is not checked, so
     * call isDevice first.
     */
    public static String parseDevIdFromUIBeanId(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return id.substring(4);
    }

    /**
     * Skips the six characters of "group-", so "group-42" gives 42; empty or null input gives -1,
     * and a non-numeric tail makes Long.parseLong throw NumberFormatException.
     */
    public static long parseGroupIdFromUIBeanId(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1L;
        }
        return Long.parseLong(id.substring(6));
    }
}
