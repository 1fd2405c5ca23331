/*
 * Reports a login outcome: the user and uid, or an error code and message.
 */
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.User;

public interface IUidLoginCallback {
    void onSuccess(User user, long uid);

    void onError(String code, String error);

}
