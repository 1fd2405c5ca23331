/*
 * Reads the connected network's SSID from WifiManager and normalises it, so callers always get
 * plain text, with every missing value mapped to "".
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The Wi-Fi network the phone is on. */
public class WiFiUtil {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * The name of the Wi-Fi network the phone is connected to, without the quotes Android puts
     * around it; "" when there is none or it is not known (never null).
     */
    public static String getCurrentSSID(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // The length check keeps a lone '"' from being cut, where substring(1, 0) would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // Android reports "<unknown ssid>" when the name is not available, for example without
        // location permission; that also maps to "".
        return UNKNOWN_SSID.equals(ssid) ? "" : ssid;
    }
}
