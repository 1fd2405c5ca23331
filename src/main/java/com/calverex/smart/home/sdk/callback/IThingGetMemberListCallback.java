/*
 * Receives the list of member beans on success, or an error code and message through onError.
 */
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.MemberBean;

import java.util.List;

public interface IThingGetMemberListCallback {
    void onSuccess(List<MemberBean> memberBeans);

    void onError(String errorCode, String errorMessage);
}
