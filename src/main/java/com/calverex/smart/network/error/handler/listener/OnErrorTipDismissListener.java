/*
 * A single no-argument callback; implementations react after the tip has closed.
 */
package com.calverex.smart.network.error.handler.listener;

/**
 * Told when an error tip has been closed.
 */
public interface OnErrorTipDismissListener {
    void onDismiss();
}
