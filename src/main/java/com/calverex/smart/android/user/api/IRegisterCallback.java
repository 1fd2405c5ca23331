/*
 * Registration ends in onSuccess with the new User, or in onError with a code and message.
 */
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.User;

/**
 * Result of creating an account: the new, signed-in user.
 */
public interface IRegisterCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
