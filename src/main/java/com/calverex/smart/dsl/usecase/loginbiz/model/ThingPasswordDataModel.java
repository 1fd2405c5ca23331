package com.calverex.smart.dsl.usecase.loginbiz.model;

/**
 * Input for settingPassword; viewType selects which password reset screen the request belongs to.
 */
public class ThingPasswordDataModel {
    //国家编号
    public String countryCode;
    //账号
    public String account;
    //验证码
    public String authCode;
    //密码
    public String password;
    //地区编号
    public String region;
    //密码重置界面类型
    public int viewType;
}
