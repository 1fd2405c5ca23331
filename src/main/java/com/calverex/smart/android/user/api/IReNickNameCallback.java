/*
 * A nickname change ends in onSuccess, or in onError with a code and message.
 */
package com.calverex.smart.android.user.api;

/**
 * Result of changing the user's nickname.
 */
public interface IReNickNameCallback {
    void onSuccess();

    void onError(String code, String error);
}
