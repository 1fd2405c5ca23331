/*
 * Two stateless checks: one reads the current resources configuration, the other the
 * `ConnectivityManager`'s active network.
 */
package com.tuya.smart.android.demo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * The app's language (Chinese or not) and whether a network is connected.
 */
public class SystemUtil {

    /** Whether the app shows Chinese. */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language counts, so zh_CN and zh_TW both give true.
        return locale != null && "zh".equals(locale.getLanguage());
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is still connecting, gives false.
        return info != null && info.isConnected();
    }
}
