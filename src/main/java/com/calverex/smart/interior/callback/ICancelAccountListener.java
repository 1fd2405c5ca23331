/*
 * It has a single method with no arguments, so a lambda can implement it.
 */
package com.calverex.smart.interior.callback;

/** Told when the signed-in account has been cancelled (deleted). */
public interface ICancelAccountListener {
    void onCancelAccountSuccess();
}
