/*
 * Contract for guest accounts: a synchronous check for guest login plus an asynchronous delete
 * whose outcome arrives on the callback's success or failure method; NAME is the channel's
 * identifier string.
 */
package com.calverex.smart.dsl.usecase.loginbiz.usecase;

import com.calverex.smart.dsl.base.ErrorInfo;
import com.calverex.smart.dsl.base.IBaseKeep;

public interface IThingAnonymousChannel extends IBaseKeep {
    //通道名字
    String NAME = "ThingAnonymousChannel";

    //删除游客账号
    void deleteAnonymousAccount(IDeleteAnonymousAccountCallback callback);

    //是否是游客登录
    boolean isAnonymousLogin();




    interface IDeleteAnonymousAccountCallback{
        //删除游客模式成功
        void onSuccess();
        //删除游客模式失败
        void onFailure(ErrorInfo errorInfo);
    }
}
