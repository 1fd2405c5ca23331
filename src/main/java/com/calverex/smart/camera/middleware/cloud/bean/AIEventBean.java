/*
 * Plain holder of two strings with getters and setters; nothing is checked, so either may be null
 * until set.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

/**
 * An event that the cloud's AI detection found in a recorded range: its code and icon.
 */
public class AIEventBean {

    private String aiCode;
    private String aiCodeIcon;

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
}
