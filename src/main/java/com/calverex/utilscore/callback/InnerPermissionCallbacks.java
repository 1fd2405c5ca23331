/*
 * Callbacks for a permission request outcome: granted and denied lists, one permanently denied
 * permission, and the raw arrays.
 */
package com.calverex.utilscore.callback;

import java.util.List;

public interface InnerPermissionCallbacks {
    void onPermissionsGranted(List<String> allGranted);
    void onPermissionsDenied(List<String> deniedPermissions);
    void onPermissionPermanentlyDenied(String deniedPermission);
    void onPermissionsResult(String[] permissions, int[] grantResults);
}
