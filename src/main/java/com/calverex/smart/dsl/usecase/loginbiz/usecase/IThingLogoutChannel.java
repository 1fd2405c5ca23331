/*
 * Contract for logout in two calls: logout starts the request and reports through ILogoutCallback,
 * while logoutCompleted is a separate notification that logout succeeded.
 */
package com.calverex.smart.dsl.usecase.loginbiz.usecase;

import com.calverex.smart.dsl.base.ErrorInfo;
import com.calverex.smart.dsl.base.IBaseKeep;

public interface IThingLogoutChannel extends IBaseKeep {
    //通道名字
    String NAME = "ThingLogoutChannel";

    //发起注销
    void logout(ILogoutCallback callback);

    //通知注销成功
    void logoutCompleted();


    interface ILogoutCallback{
        //失败
        public void onFailure(ErrorInfo info);
        //成功
        public void onSuccess();
    }
}
