/*
 * Single-method callback that an IPopView calls when its view is shown.
 */
package com.calverex.smart.homepage.popview.api;

public interface OnPopViewShowListener {

    public void onShow();
}
