/*
 * Checks runtime permissions through Context.checkSelfPermission and stops at the first one that
 * is not granted.
 */
package com.calverex.sdk.matterlib;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Runtime permission checks for the Matter flow.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** True when any of the permissions is not granted to the app. */
    public static boolean isMissingPermissions(Context context, String... permissions) {
        // Without a context every permission counts as missing; with no permissions named, the
        // answer is false.
        if (context == null) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
