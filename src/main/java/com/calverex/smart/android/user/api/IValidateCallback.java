/*
 * Sending the code ends in onSuccess, or in onError with a code and message.
 */
package com.calverex.smart.android.user.api;

/**
 * Result of sending a verification code.
 */
public interface IValidateCallback {
    void onSuccess();

    void onError(String code, String error);
}
