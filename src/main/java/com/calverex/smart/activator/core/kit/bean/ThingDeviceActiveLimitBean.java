/*
 * Holds one rejected device as mutable fields with plain getters and setters and no checks or
 * defaults, so every field, mode included, stays null until its setter runs. It implements
 * Serializable, so a whole bean can be put in a Bundle or Intent as a Serializable extra, and the
 * mode enum travels by name as Java enums do.
 */
package com.calverex.smart.activator.core.kit.bean;

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import java.io.Serializable;

/**
 * A device that may not be activated now (bound to another account, guest not allowed, ...): the
 * cloud's error code and message, the device's id, uuid, name and icon, and the activation mode.
 * Parsed from the JSON array that comes with error 1007.
 */
public class ThingDeviceActiveLimitBean implements Serializable {
    /**
     * A String, not a number, so compare codes with equals().
     */
    private String errorCode;
    private String errorMsg;
    private String id;
    private String uuid;
    private String name;
    private String iconUrl;
    /**
     * Null until setMode is called; no default mode is assumed.
     */
    private ThingDeviceActiveModeEnum mode;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ThingDeviceActiveModeEnum getMode() {
        return mode;
    }

    public void setMode(ThingDeviceActiveModeEnum mode) {
        this.mode = mode;
    }
}
