/*
 * Mutable, Serializable holder filled through its setters and read by upgrade listeners. It holds
 * no logic, so every field keeps its default until set: null for the objects and 0 for
 * firmwareType and progress. Listeners read devId to know which device an update is about, and
 * read status together with progress or the error fields to follow the upgrade.
 */
package com.calverex.smart.device.bean;

import com.calverex.sdk.device.enums.DevUpgradeStatusEnum;
import java.io.Serializable;

/**
 * Progress and state of a running firmware upgrade, as passed to IDevOTAListener.
 */
public class ThingDevUpgradeStatusBean implements Serializable {
    /**
     * Ties each update to one device, so a listener following several upgrades can tell them
     * apart.
     */
    private String devId;
    private int firmwareType;
    /**
     * The stages that exist come from the SDK's DevUpgradeStatusEnum, not from this class; the
     * field is null until set.
     */
    private DevUpgradeStatusEnum status;
    private int progress;
    /**
     * errorCode and errorMsg are plain strings and stay null unless the reporter of a failure sets
     * them.
     */
    private String errorCode;
    private String errorMsg;
    private String statusTitle;
    private String statusText;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getFirmwareType() {
        return firmwareType;
    }

    public void setFirmwareType(int firmwareType) {
        this.firmwareType = firmwareType;
    }

    public DevUpgradeStatusEnum getStatus() {
        return status;
    }

    public void setStatus(DevUpgradeStatusEnum status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

}
