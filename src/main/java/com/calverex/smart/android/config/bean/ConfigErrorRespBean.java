/*
 * Serializable holder for one failed device's id, name, icon, error code and message, with plain
 * getters and setters that check nothing. errorCode is kept as text, so non-numeric codes pass
 * through unchanged. Being Serializable, it can travel as an Intent extra or in a Bundle.
 */
package com.calverex.smart.android.config.bean;

import java.io.Serializable;

/**
 * One device that failed activation, as reported by the activator (sent on as JSON text).
 */
public class ConfigErrorRespBean implements Serializable {
    private String devId;
    private String name;
    private String icon;
    private String errorCode;
    private String errorMsg;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
