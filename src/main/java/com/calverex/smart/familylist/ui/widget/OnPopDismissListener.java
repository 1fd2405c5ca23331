/*
 * Callback invoked when a family popup closes.
 */
package com.calverex.smart.familylist.ui.widget;

/**
 * Told when a family popup is dismissed.
 */
public interface OnPopDismissListener {
    void onDismiss();
}
