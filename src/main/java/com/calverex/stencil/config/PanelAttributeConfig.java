/*
 * Decides whether a device's panel supports each voice or automation service. Support requires
 * both the app-wide flag from ThingAppConfig and one bit of the device's attribute word.
 */
package com.calverex.stencil.config;

import android.content.Context;

import com.calverex.smart.sdk.bean.DeviceBean;

public class PanelAttributeConfig {

    /**
     * The app flag is evaluated first, so the config may be loaded even when deviceBean is null; a
     * null device then yields false. Example: attribute 0x180 has bits 7 and 8 set, so it passes
     * Echo and Google Home, but fails IFTTT, which needs bit 9 (0x200).
     */
    public static boolean isSupportEcho(Context mContext, DeviceBean deviceBean) {
        return ThingAppConfig.getAppConfigBean(mContext).isSupportEcho() && deviceBean != null && (deviceBean.getAttribute() & (1 << 7)) != 0;
    }

    public static boolean isSupportGoogleHome(Context mContext, DeviceBean deviceBean) {
        return ThingAppConfig.getAppConfigBean(mContext).isSupportGoogleHome() && deviceBean != null && (deviceBean.getAttribute() & (1 << 8)) != 0;
    }

    public static boolean isSupportIFTTT(Context mContext, DeviceBean deviceBean) {
        return ThingAppConfig.getAppConfigBean(mContext).isSupportIFTTT() && deviceBean != null && (deviceBean.getAttribute() & (1 << 9)) != 0;
    }

    public static boolean isSupportTmallGenie(Context mContext, DeviceBean deviceBean) {
        return ThingAppConfig.getAppConfigBean(mContext).isSupportTamllGenie() && deviceBean != null && (deviceBean.getAttribute() & (1 << 11)) != 0;
    }
}
