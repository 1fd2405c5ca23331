/*
 * Checks runtime permissions through ContextCompat. lacksPermissions skips the check entirely
 * below Android 12 (API S), where the BLUETOOTH_* permissions named here are not runtime
 * permissions.
 */
package com.tuya.sdk.bluetooth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionsUtils {
    public static final String TAG = "PermissionsUtils";

    public static final String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";
    public static final String BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";
    public static final String BLUETOOTH_ADVERTISE = "android.permission.BLUETOOTH_ADVERTISE";

    public static boolean hasPermissions(Context context, String... permissions) {
        // A null or empty list counts as granted; otherwise the first denied permission is logged
        // and ends the check with false.
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context,
                        permission) != PackageManager.PERMISSION_GRANTED) {
                    BleLogger.log(TAG, "no Permission :" + permission);
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean lacksPermissions(Context context, String... permissions) {
        // Example: on API 30 this returns false whatever is asked; on API 33 with BLUETOOTH_SCAN
        // denied, it returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            BleLogger.log(TAG,
                    "SDK_INT is " + Build.VERSION.SDK_INT + ",needn't intercept");
            return false;
        }
        return !hasPermissions(context,permissions);
    }
}
