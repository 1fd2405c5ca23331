/*
 * Mutable input for account-and-password login, passed to IThingLoginChannel.login.
 */
package com.calverex.smart.dsl.usecase.loginbiz.model;

public class ThingLoginDataModel {
    //账号
    public String account;
    //密码
    public String password;
    //地区编号
    public String region;
    //国家编号
    public String countryCode;
}
