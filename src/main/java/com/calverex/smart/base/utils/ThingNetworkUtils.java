/*
 * Answers two network questions from static calls. Both fetch the application from ThingBaseSdk on
 * every call instead of keeping a context.
 */
package com.calverex.smart.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.sdk.ThingBaseSdk;

/**
 * The phone's network state, read through the SDK's application context.
 */
public class ThingNetworkUtils {

    private ThingNetworkUtils() {
    }

    /** True when the active network is connected. */
    public static boolean isConnected() {
        return NetworkUtil.networkAvailable(ThingBaseSdk.getApplication());
    }

    /** True when there is an active network that is available (it may still be connecting). */
    public static boolean isAvailable() {
        Context context = ThingBaseSdk.getApplication();
        // With no application yet, no network is reported.
        if (context == null) {
            return false;
        }
        try {
            // Reading the active network needs the ACCESS_NETWORK_STATE permission. Without it,
            // the SecurityException becomes false, and a missing service also gives false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        } catch (SecurityException e) {
            return false;
        }
    }
}
