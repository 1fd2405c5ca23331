package com.calverex.smart.dsl.usecase.loginbiz.model;

/**
 * Plain mutable holder passed to both getAuthCode and verifyAuthCode; viewType takes a
 * ThingLoginViewType code.
 */
public class ThingAuthCodeDataModel {
    //账号
    public String account;
    //验证码
    public String authCode;
    //地区编号
    public String regionCode;
    //国家编号
    public String countryCode;
    //密码
    public String password;
    //View类型
    public int viewType;
}
