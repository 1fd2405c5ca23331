/*
 * Element type of the list returned by IThingThirdLoginChannel.loadSocialLogins.
 */
package com.calverex.smart.dsl.usecase.loginbiz.model;

public class ThingSocialLoginModel {
    public int type;
    public String name;
    public int iconId;
    public String icon;
}
