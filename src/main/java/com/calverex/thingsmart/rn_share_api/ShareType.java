/*
 * String constants naming share targets: email, message, more and one messaging app.
 */
package com.calverex.thingsmart.rn_share_api;

public class ShareType {
    public static final String EMAIL = "Email";
    public static final String MESSAGE = "Message";
    public static final String MORE = "More";
    public static final String WECHAT = "WeChat";
}
