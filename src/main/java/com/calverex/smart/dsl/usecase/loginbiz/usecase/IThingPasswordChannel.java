/*
 * Contract for passwords: settingPassword applies a ThingPasswordDataModel asynchronously, while
 * checkPassword answers synchronously with a strength description string rather than a boolean.
 */
package com.calverex.smart.dsl.usecase.loginbiz.usecase;

import com.calverex.smart.dsl.base.ErrorInfo;
import com.calverex.smart.dsl.base.IBaseKeep;
import com.calverex.smart.dsl.usecase.loginbiz.model.ThingPasswordDataModel;

/**
 * setOnNeedLoginListener takes no listener argument, so what it installs is decided by the
 * implementation.
 */
public interface IThingPasswordChannel extends IBaseKeep {
    //通道名字
    String NAME = "ThingPasswordChannel";

    //设置需要登录的监听
    void setOnNeedLoginListener();

    //设置密码
    void settingPassword(ThingPasswordDataModel model, ISettingPasswordCallback callback);

    //检测密码，会返回强度描述语，需要外部自行定义的错误描述语
    String checkPassword( String password);

    interface ISettingPasswordCallback{
        public void onSuccess();
        public void onFailure(ErrorInfo info);
    }
}
