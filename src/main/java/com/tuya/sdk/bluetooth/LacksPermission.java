/*
 * Forwards the Bluetooth permission check to PermissionsUtils.lacksPermissions, passing the
 * context and the permission names through unchanged.
 */
package com.tuya.sdk.bluetooth;

import android.content.Context;

/** The Bluetooth runtime-permission gate of the public BLE calls. */
public final class LacksPermission {

    private LacksPermission() {
    }

    /** True when any of the permissions is not granted (never before Android 12). */
    public static boolean lacksBtPermission(Context context, String... permissions) {
        return PermissionsUtils.lacksPermissions(context, permissions);
    }
}
