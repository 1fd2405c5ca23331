/*
 * Reports a white-list fetch: the WhiteList, or an error code and message.
 */
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.WhiteList;

public interface IWhiteListCallback {

    void onSuccess(WhiteList whiteList);

    void onError(String code, String error);

}
