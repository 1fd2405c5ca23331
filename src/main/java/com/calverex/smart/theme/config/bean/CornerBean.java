/*
 * Holds a theme's three corner-type settings as plain strings, which fastjson maps to the
 * alert_corner_type, card_corner_type and button_corner_type JSON keys.
 */
package com.calverex.smart.theme.config.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CornerBean {
    @JSONField(name = "alert_corner_type")
    private String alertCornerType;
    @JSONField(name = "card_corner_type")
    private String cardCornerType;
    @JSONField(name = "button_corner_type")
    private String buttonCornerType;

    /**
     * Leaves all three fields null, so any of them not set afterwards stays null.
     */
    public CornerBean() {
    }

    /**
     * Values are stored exactly as given, with no check, and null is accepted.
     */
    public CornerBean(String alertCornerType, String cardCornerType, String buttonCornerType) {
        this.alertCornerType = alertCornerType;
        this.cardCornerType = cardCornerType;
        this.buttonCornerType = buttonCornerType;
    }

    public String getAlertCornerType() {
        return alertCornerType;
    }

    public void setAlertCornerType(String alertCornerType) {
        this.alertCornerType = alertCornerType;
    }

    public String getCardCornerType() {
        return cardCornerType;
    }

    public void setCardCornerType(String cardCornerType) {
        this.cardCornerType = cardCornerType;
    }

    public String getButtonCornerType() {
        return buttonCornerType;
    }

    public void setButtonCornerType(String buttonCornerType) {
        this.buttonCornerType = buttonCornerType;
    }
}
