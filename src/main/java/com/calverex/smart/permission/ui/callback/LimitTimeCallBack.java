/*
 * Callback reporting through one boolean whether a time limit was hit.
 */
package com.calverex.smart.permission.ui.callback;

public interface LimitTimeCallBack {
    void ifHitTimeLimit(boolean isLimit);
}
