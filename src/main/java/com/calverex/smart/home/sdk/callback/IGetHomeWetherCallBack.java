/*
 * Receives the result of an asynchronous home weather request: a list of dashboard beans on
 * success, or an error code and message on failure.
 */
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.DashBoardBean;

import java.util.List;

public interface IGetHomeWetherCallBack {
    void onSuccess(List<DashBoardBean> bean);

    void onFailure(String errorCode, String errorMessage);
}
