/*
 * Common contract that lets dialogs and popup windows be shown, dismissed with a crowd-out flag,
 * observed, and asked whether showing is possible.
 */
package com.calverex.smart.homepage.popview.api;

public interface IPopView {

    /**
     * 显示弹窗
     */
    public void show();

    public void dismiss(boolean isCrowdOut);

    public void setOnDismissListener(OnPopViewDismissListener onDismissListener);

    public void setOnShowListener(OnPopViewShowListener onPopViewShowListener);

    public boolean isCanShow();
}
