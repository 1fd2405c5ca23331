/*
 * Reports a bind outcome: the result bean, or an error code and message.
 */
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.BindResultBean;

public interface IThirdBindCallback {
    void onSuccess(BindResultBean bindResultBean);

    void onError(String code, String error);
}
