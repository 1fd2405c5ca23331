package com.tuya.smart.android.demo.config.utils;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.WiFiUtil;
import com.calverex.smart.sdk.ThingSdk;

public class BindDeviceUtils {

    /**
     * Checks whether the phone is connected to a device hotspot, judged by its SSID prefix.
     */
    public static boolean isAPMode() {

        String prefix = TextUtils.isEmpty("") ? "SmartLife" : "";
        String ssid = WiFiUtil.getCurrentSSID(ThingSdk.getApplication()).toLowerCase();
        // Both sides are lowercased, so case is ignored: "SmartLife-AB12" matches by prefix,
        // "x-TLinkAP-1" matches anywhere in the name, and an empty SSID returns false.
        return !TextUtils.isEmpty(ssid)
                && (
                ssid.startsWith(prefix.toLowerCase())
                        || ssid.startsWith("TuyaSmart".toLowerCase())
                        || ssid.contains("-TLinkAP-".toLowerCase()));
    }
}
