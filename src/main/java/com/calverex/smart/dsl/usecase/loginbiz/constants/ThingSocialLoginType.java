/*
 * Integer codes 0 through 7 for social login choices, matching the int type field of
 * ThingSocialLoginModel and socialLogin's parameter.
 */
package com.calverex.smart.dsl.usecase.loginbiz.constants;

public class ThingSocialLoginType {
    public final static int WECHAT = 0;
    public final static int QQ = 1;
    public final static int FACEBOOK = 2;
    public final static int TWITTER = 3;
    public final static int APPLE_ID = 4;
    public final static int GOOGLE = 5;
    public final static int MORE = 6;
    public final static int LINE = 7;
}
