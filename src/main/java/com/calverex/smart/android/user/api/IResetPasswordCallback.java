/*
 * A reset ends in onSuccess, or in onError with a code and message.
 */
package com.calverex.smart.android.user.api;

/**
 * Result of a password reset.
 */
public interface IResetPasswordCallback {
    void onSuccess();

    void onError(String code, String error);
}
