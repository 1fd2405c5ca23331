/*
 * Contract for the login guide: synchronous queries for a logo name and two feature flags, plus an
 * asynchronous guest registration keyed by a country code and answered through
 * IRegisterAnonymousCallback.
 */
package com.calverex.smart.dsl.usecase.loginbiz.usecase;

import com.calverex.smart.dsl.base.ErrorInfo;
import com.calverex.smart.dsl.base.IBaseKeep;

public interface IThingLoginGuideChannel extends IBaseKeep {
    //通道名字
    String NAME = "ThingLoginGuideChannel";

    //获取Logo名字
    String getGuideLogoName();

    //是否展示HomeKit
    boolean isSupportHomeKit();


    //判断是否支持游客登录
    boolean isSupportAnonymous();




    //游客登录注册
    void registerAnonymous(String countryCode, IRegisterAnonymousCallback callback);


    interface IRegisterAnonymousCallback{
        public void onFail(ErrorInfo info);
        public void onSuccess();
    }
}
