/*
 * A Serializable holder for one activation failure, filled through setters and read through
 * getters with no checks. Unset string and mode fields stay null.
 */
package com.calverex.smart.activator.core.kit.bean;

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import java.io.Serializable;

/**
 * Why an activation failed: the error code (ThingDeviceActiveErrorCode or the SDK's own), its
 * message, the activation mode, the device it concerns (uuid, mac or devId; null when it concerns
 * the whole run) and whether trying again may help.
 */
public class ThingDeviceActiveErrorBean implements Serializable {
    private String errCode;
    private String errMsg;
    /**
     * Java serialises enum constants by name, so the mode survives serialisation as long as that
     * name still exists.
     */
    private ThingDeviceActiveModeEnum mode;
    private String id;
    /**
     * Stays false until setCanRetry is called, so an error built without it reads as not
     * retryable.
     */
    private boolean canRetry;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public ThingDeviceActiveModeEnum getMode() {
        return mode;
    }

    public void setMode(ThingDeviceActiveModeEnum mode) {
        this.mode = mode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The getter uses the get prefix rather than is, which matters to tools that find bean
     * properties by name.
     */
    public boolean getCanRetry() {
        return canRetry;
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }
}
