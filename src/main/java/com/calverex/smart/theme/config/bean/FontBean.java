/*
 * Holds a theme's regular and bold font settings as strings, which fastjson binds to the app_font
 * and app_bold_font JSON keys.
 */
package com.calverex.smart.theme.config.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FontBean {

    @JSONField(name = "app_font")
    private String appFont;
    @JSONField(name = "app_bold_font")
    private String appBoldFont;

    /**
     * Both fields start as null, and the two-argument form stores its values unchecked.
     */
    public FontBean() {
    }

    public FontBean(String appFont, String appBoldFont) {
        this.appFont = appFont;
        this.appBoldFont = appBoldFont;
    }

    public String getAppFont() {
        return appFont;
    }

    public void setAppFont(String appFont) {
        this.appFont = appFont;
    }

    public String getAppBoldFont() {
        return appBoldFont;
    }

    public void setAppBoldFont(String appBoldFont) {
        this.appBoldFont = appBoldFont;
    }
}
