/*
 * Contract for verification codes: one call requests a code and one checks it, both taking a
 * ThingAuthCodeDataModel and answering asynchronously through separate callbacks.
 */
package com.calverex.smart.dsl.usecase.loginbiz.usecase;

import com.calverex.smart.dsl.base.ErrorInfo;
import com.calverex.smart.dsl.base.IBaseKeep;
import com.calverex.smart.dsl.usecase.loginbiz.model.ThingAuthCodeDataModel;

import java.util.Map;

public interface IThingAuthCodeChannel extends IBaseKeep {
    //通道名字
    String NAME = "ThingAuthCodeChannel";

    //获取验证码
    void getAuthCode(ThingAuthCodeDataModel model, IGetAuthCodeCallback callback);
    //验证验证码
    void verifyAuthCode(ThingAuthCodeDataModel model, IVerifyAuthCodeCallback callback);



    /**
     * Success carries an untyped map whose keys and values are left to the implementation.
     */
    interface IGetAuthCodeCallback{
        //获取验证码成功回调数据
        public void onSuccess(Map<Object, Object> map);
        //获取验证码失败
        public void onFail(ErrorInfo info);
    }

    /**
     * Verification success brings no data, only the fact that the code was accepted.
     */
    interface IVerifyAuthCodeCallback{
        public void onSuccess();
        public void onFail(ErrorInfo info);
    }
}
