/*
 * Either onSuccess gets the signed-in User or onError gets a code and a message.
 */
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.User;

/**
 * Result of a sign-in: the signed-in user.
 */
public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
