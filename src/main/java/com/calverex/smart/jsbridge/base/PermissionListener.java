/*
 * Gets the request code, the permissions and their grant results, and returns a boolean to the
 * caller.
 */
package com.calverex.smart.jsbridge.base;

/** Receives the result of a permission request made through PermissionAwareInterceptor. */
public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
