/*
 * Permission result listener; the rationale hooks default to doing nothing, so implementers
 * override only as needed.
 */
package com.calverex.utilscore.callback;

import java.util.List;

public interface PermissionListener {

    void onGranted(List<String> deniedPermissions, boolean isDismiss);

    void onDenied(List<String> deniedPermissions);

    default void shouldShowRationale() {

    }

    default void shouldShowNeverAskRationale() {

    }
}
