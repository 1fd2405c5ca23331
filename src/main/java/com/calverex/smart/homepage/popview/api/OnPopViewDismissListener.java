/*
 * Dismissal callback that carries the crowd-out flag given to IPopView.dismiss.
 */
package com.calverex.smart.homepage.popview.api;

public interface OnPopViewDismissListener {

    /**
     * 弹窗消失回掉
     */
    public void onDismiss(boolean isCrowdOut);
}
