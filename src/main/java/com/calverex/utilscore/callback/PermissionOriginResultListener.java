/*
 * Receives a permission request's names and parallel result code arrays.
 */
package com.calverex.utilscore.callback;

public interface PermissionOriginResultListener {
    void onPermissionsResult(String[] permissions, int[] results);
}
