/*
 * Receives a single member bean on success, or an error code and message through onError.
 */
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.MemberBean;

public interface IThingMemberResultCallback {
    void onSuccess(MemberBean memberBean);

    void onError(String errorCode, String errorMessage);
}
