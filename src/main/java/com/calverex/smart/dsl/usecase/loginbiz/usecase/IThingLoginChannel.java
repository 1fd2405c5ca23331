/*
 * Contract for account-and-password login: login takes a ThingLoginDataModel and reports through
 * ILoginCallback, while loginBindEmailSuccess is a separate notification with no arguments or
 * result.
 */
package com.calverex.smart.dsl.usecase.loginbiz.usecase;

import com.calverex.smart.dsl.base.ErrorInfo;
import com.calverex.smart.dsl.base.IBaseKeep;
import com.calverex.smart.dsl.usecase.loginbiz.model.ThingLoginDataModel;

public interface IThingLoginChannel extends IBaseKeep {

    //通道名字
    String NAME = "ThingLoginChannel";
    //账号密码登录
    public void login(ThingLoginDataModel model, ILoginCallback callback);

    public void loginBindEmailSuccess();

    interface ILoginCallback{
        public void onFail(ErrorInfo info);
        public void onSuccess();
    }
}
