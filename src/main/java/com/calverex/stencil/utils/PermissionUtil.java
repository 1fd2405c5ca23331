/*
 * Static check of one runtime permission.
 */
package com.calverex.stencil.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks of the stencil utilities.
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted, so callers need no null check of their own.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
