/*
 * Contract for binding checks: an asynchronous query that yields an email string on success, an
 * asynchronous password check, and two synchronous boolean queries.
 */
package com.calverex.smart.dsl.usecase.loginbiz.usecase;

import com.calverex.smart.dsl.base.ErrorInfo;
import com.calverex.smart.dsl.base.IBaseKeep;

public interface IThingBindChannel extends IBaseKeep {
    //通道名字
    String NAME = "ThingBindChannel";


    //检查邮箱或手机号是否已经绑定
    public void checkPartyInfo(ICheckPartyInfoCallback callback);


    //检测密码可用性
    void checkPassword(String password, ICheckPasswordCallback callback);
    //是否超时
    boolean isOverTimeWithType(String type);
    /**
     * Synchronous and argument-free, so its answer depends only on state held by the
     * implementation.
     */
    boolean checkGotoPasswordSetting();













    interface ICheckPasswordCallback{
        public void onFailure(ErrorInfo info);
        public void onSuccess();
    }
    /**
     * On success the email is handed over as a plain string.
     */
    interface ICheckPartyInfoCallback{
        public void onSuccess(String email);
        public void onFailure(ErrorInfo errorInfo);
    }

}
