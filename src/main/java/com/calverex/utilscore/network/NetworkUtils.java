/*
 * Reports the device's current connection as a short label ("gprs", "wifi", "bluetooth",
 * "ethernet", "vpn", "none" or "unknown") and derives an availability flag from it. It also offers
 * a helper that deletes a file by renaming it first. On Android P and later the label comes from
 * the active network's transports, matched against a table the static block builds once. Earlier
 * versions use the legacy network info type.
 */
package com.calverex.utilscore.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.SparseArray;

import java.io.File;

/**
 * 网络相关
 */
public class NetworkUtils {

    /**
     * Filled only on Android P and later and left null otherwise. getNetConnType reads it only in
     * its P-and-later branch.
     */
    private static SparseArray<String> connectionTypeArray;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            connectionTypeArray = new SparseArray<>();
            connectionTypeArray.put(NetworkCapabilities.TRANSPORT_CELLULAR, "gprs");
            connectionTypeArray.put(NetworkCapabilities.TRANSPORT_WIFI, "wifi");
            connectionTypeArray.put(NetworkCapabilities.TRANSPORT_BLUETOOTH, "bluetooth");
            connectionTypeArray.put(NetworkCapabilities.TRANSPORT_ETHERNET, "ethernet");
            connectionTypeArray.put(NetworkCapabilities.TRANSPORT_VPN, "vpn");
        }
    }

    public static boolean deleteFileSafely(File file) {
        if (file == null) {
            return false;
        } else {
            String tempPath = file.getParent() + File.separator + System.currentTimeMillis();
            File tempFile = new File(tempPath);
            // The file is first renamed to its parent path plus the current time in milliseconds,
            // and delete runs only if that rename succeeded. A failed rename or a failed delete
            // returns false.
            return file.renameTo(tempFile) && tempFile.delete();
        }
    }

    /**
     * 获取网络连接类型
     */
    public static String getNetConnType(Context context) {
        if (null == context) {
            return "none";
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "none";
        }
        int transport;
        String typeName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                return "none";
            }

            NetworkCapabilities networkCapabilities = null;
            try {
                // A SecurityException is swallowed, so the capabilities stay null and the result
                // is "none".
                networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            } catch (SecurityException ignore) {
            }
            if (networkCapabilities == null) {
                return "none";
            }

            // SparseArray walks its keys in ascending order, so when a network has several listed
            // transports, the one with the smallest transport constant wins.
            for (int index = 0; index < connectionTypeArray.size(); index++) {
                transport = connectionTypeArray.keyAt(index);
                typeName = connectionTypeArray.get(transport);
                if (networkCapabilities.hasTransport(transport)) {
                    return typeName;
                }
            }
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting()) {
                int type = networkInfo.getType();
                // Legacy types map by number: 0 gives gprs, 1 wifi, 7 bluetooth, 9 ethernet and 17
                // vpn. Any other connected type falls through to "unknown".
                if (type == 0) {
                    return "gprs";
                }

                if (type == 1) {
                    return "wifi";
                }

                if (type == 7) {
                    return "bluetooth";
                }

                if (type == 9) {
                    return "ethernet";
                }

                if (type == 17) {
                    return "vpn";
                }
            } else {
                return "none";
            }
        }

        // Reached when a network exists but none of the known transports or types matched it.
        return "unknown";
    }

    public static boolean isNetworkAvailable(Context mContext) {
        String type = getNetConnType(mContext);
        // "unknown" counts as available. Only "none" yields false: no context, no manager, no
        // active or connected network, or unreadable capabilities.
        return !type.equals("none");
    }
}
