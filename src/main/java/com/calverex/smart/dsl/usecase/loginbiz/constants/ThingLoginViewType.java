/*
 * Integer codes 0 through 8 that name login-flow views; each value is distinct, so a view type can
 * be stored in an int field and switched on.
 */
package com.calverex.smart.dsl.usecase.loginbiz.constants;

public class ThingLoginViewType {
    //注册界面
    public final static int REGISTER = 0;
    //完善个人信息界面
    public final static int COMPLETE_INFO = 1;
    //修改初始密码
    public final static int CHANGE_PASSWORD = 2;
    //绑定Thing账号
    public final static int BIND_ACCOUNT = 3;
    //重复登录，账号处于在异地登录状态
    public final static int TWICE_LOGIN = 4;

    /**
     * Codes 5 to 7 have no description here; they only need to stay distinct from the other
     * values.
     */
    public final static int CHANG_BIND_ACCOUNT = 5;

    public final static int LOG_OFF = 6;

    public final static int BIND_ACCOUNT_FOR_VAS = 7;

    /**
     * 用户未登录，需要补充信息页面
     */
    public final static int INFORMATION = 8;

}
