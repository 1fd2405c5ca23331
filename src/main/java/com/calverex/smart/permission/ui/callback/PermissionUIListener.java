/*
 * Callbacks for a permission request: granted list with an all-granted flag, denied list, and the
 * raw permissions and grant results arrays.
 */
package com.calverex.smart.permission.ui.callback;

import java.util.List;

public interface PermissionUIListener {
    // 权限全部成功或者失败通知
    void onGranted(List<String> grantedPermission, boolean allGranted);
    // 权限请求失败通知
    void onDenied(List<String> deniedPermission);
    // 权限系统原始回调参数直接暴露给集成方
    void onPermissionOriginResult(String[] permissions, int[] grantResults);
}
