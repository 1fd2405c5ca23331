/*
 * Deprecated helper that checks one runtime permission for an activity. If the permission is
 * missing, it requests it with the caller's request code, and the answer arrives through the
 * activity's permission-result callback.
 */
package com.calverex.stencil.utils;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * 此类已废弃
 * @Deprecated
 */

@Deprecated
public class SinglePermissionChecker {

    private Activity mActivity;

    /**
     * @param   activity 上下文
     * @Deprecated
     */
    public SinglePermissionChecker(Activity activity){
        mActivity = activity;
    }

    /**
     *  检查权限
     * @param permission 权限名称
     * @param requestCode 请求码，用于应答返回处理
     * @Deprecated
     */
    public boolean checkSinglePermission(String permission, int requestCode){
        // Runtime permissions began with API 23, so older devices report granted without a
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if(!PermissionUtil.hasPermission(mActivity, permission)){

            // Both branches send the same request and return false.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)){

                ActivityCompat.requestPermissions(mActivity, new String[]{permission},requestCode);
                return false;
            }

            ActivityCompat.requestPermissions(mActivity, new String[]{permission},requestCode);
            return false;
        }

        return true;
    }

}
