/*
 * A sign-out ends in onSuccess, or in onError with a code and message.
 */
package com.calverex.smart.android.user.api;

/**
 * Result of signing out.
 */
public interface ILogoutCallback {
    void onSuccess();

    void onError(String code, String error);
}
