/*
 * Describes one AI detection type as plain data: its code, description, normal and selected icon
 * strings, a selection flag, an int config state and an int order value. AIDetectConfigBean groups
 * these in its lists, and this class only stores and returns values.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

public class AIDetectEventBean {

    private String aiCodeSelectedIcon;//selected的icon

    /**
     * Defaults to false, so a new item starts unselected until setSelected is called.
     */
    private boolean isSelected;
    private int configState;
    private String aiCode;
    private String aiCodeIcon;
    private String aiCodeDesc;
    /**
     * Defaults to 0; this class applies no ordering, so any sort by this value is done by the
     * caller.
     */
    private int orderValue;

    public String getAiCodeSelectedIcon() {
        return aiCodeSelectedIcon;
    }

    public void setAiCodeSelectedIcon(String aiCodeSelectedIcon) {
        this.aiCodeSelectedIcon = aiCodeSelectedIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getAiCode() {
        return aiCode;
    }

    public void setAiCode(String aiCode) {
        this.aiCode = aiCode;
    }

    public String getAiCodeIcon() {
        return aiCodeIcon;
    }

    public void setAiCodeIcon(String aiCodeIcon) {
        this.aiCodeIcon = aiCodeIcon;
    }

    public String getAiCodeDesc() {
        return aiCodeDesc;
    }

    public void setAiCodeDesc(String aiCodeDesc) {
        this.aiCodeDesc = aiCodeDesc;
    }

    public int getConfigState() {
        return configState;
    }

    public void setConfigState(int configState) {
        this.configState = configState;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(int orderValue) {
        this.orderValue = orderValue;
    }
}
