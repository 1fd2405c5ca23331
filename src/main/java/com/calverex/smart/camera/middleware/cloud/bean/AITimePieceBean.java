/*
 * Extends TimePieceBean with one AI event code and its icon string, and prints both alongside the
 * inherited start, end, play time, type and event values.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

public class AITimePieceBean extends TimePieceBean {

    private String aiCode;//单事件类型
    private String aiCodeIcon;//事件类型对应的icon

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

    @Override
    public String toString() {
        // The output is labelled TimeBean rather than AITimePieceBean; the two aiCode entries at
        // the end are what mark it as this subclass.
        return "TimeBean{" +
                "start='" + getStartTime() + '\'' +
                ", end='" + getEndTime() + '\'' +
                ", playTime='" + getPlayTime() + '\'' +
                ", type='" + getType() + '\'' +
                ", event='" + isEvent() + '\'' +
                ", aiCode='" + aiCode + '\'' +
                ", aiCodeIcon='" + aiCodeIcon + '\'' +
                '}';
    }
}
