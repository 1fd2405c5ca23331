/*
 * Reports whether the user accepted or declined a rationale prompt.
 */
package com.calverex.utilscore.callback;

public interface InnerRationaleCallbacks {
    void onRationaleAccepted();

    void onRationaleDenied();
}
