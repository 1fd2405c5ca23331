package com.calverex.smart.permission.ui.callback;

/**
 * Callbacks for the permission UI being closed or its deny dialog being answered.
 */
public interface PermissionUIDismissListener {
    // 当前的 PermissionUIView 实例被销毁
    void onDismiss();
    // 用户点击对话框上的取消
    void onDenyCancelClick();
    // 用户点击对话框上的确定
    void onDenyConfirmClick();
}
