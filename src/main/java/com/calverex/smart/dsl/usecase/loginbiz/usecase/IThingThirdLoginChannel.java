/*
 * Contract for third-party login: loadSocialLogins lists the available options synchronously, and
 * socialLogin starts a login for an int type code and reports asynchronously.
 */
package com.calverex.smart.dsl.usecase.loginbiz.usecase;

import com.calverex.smart.dsl.base.ErrorInfo;
import com.calverex.smart.dsl.base.IBaseKeep;
import com.calverex.smart.dsl.usecase.loginbiz.model.ThingSocialLoginModel;

import java.util.List;

public interface IThingThirdLoginChannel extends IBaseKeep{
    //通道名字
    String NAME = "ThingThirdLoginChannel";

    //加载第三方登录方式
    List<ThingSocialLoginModel> loadSocialLogins();

    //三方登录
    void socialLogin(int loginType, ISocialLoginCallback callback);

    //第三方登录回调
    interface ISocialLoginCallback{
        /**
         * Besides success and failure, onTokenSuccess reports the intermediate step of obtaining
         * the provider token.
         */
        void onSuccess();
        void onFail(ErrorInfo info);

        //拿到三方登录的token
        void onTokenSuccess();
    }


}
