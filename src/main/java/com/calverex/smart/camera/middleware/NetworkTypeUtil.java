/*
 * Classifies the active network connection into a small integer code using ConnectivityManager,
 * checking for a connection first, then the connection type, then the mobile subtype. Anything
 * that cannot be determined, including a missing service or a thrown exception, yields 4.
 */
package com.calverex.smart.camera.middleware;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkTypeUtil {

    /**
     * Returns 1 for Wi-Fi, 2 for LTE-class mobile, 3 for NR mobile, 0 for other connections
     * and 4 when there is no usable connection.
     */
    public static int getNetworkType(Application application) {
        int result;
        // "connectivity" is the Context.CONNECTIVITY_SERVICE name.
        ConnectivityManager connectMgr = (ConnectivityManager) application.getSystemService("connectivity");
        if (connectMgr == null) {
            return 4;
        }
        try {
            NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
            // A network that is unavailable or neither connected nor connecting counts as having
            // no connection.
            if (mNetworkInfo == null || !mNetworkInfo.isAvailable() || !mNetworkInfo.isConnectedOrConnecting()) {
                return 4;
            }
            int nType = mNetworkInfo.getType();
            // Type 0 is ConnectivityManager.TYPE_MOBILE and type 1 is TYPE_WIFI.
            if (nType == 0) {
                int nSubType = mNetworkInfo.getSubtype();
                switch (nSubType) {
                    // Subtype 13 is TelephonyManager.NETWORK_TYPE_LTE and 20 is NETWORK_TYPE_NR;
                    // older mobile subtypes such as 3G fall to 0.
                    case 13:
                    case 18:
                    case 19:
                        result = 2;
                        break;
                    case 20:
                        result = 3;
                        break;
                    default:
                        result = 0;
                        break;
                }
                return result;
            }
            if (nType == 1) {
                return 1;
            }
            return 0;
        } catch (Exception e) {
            return 4;
        }
    }
}
