/*
 * Pairs one DeviceBean with two plain flags, checked and online, that start false. Nothing links
 * online to the wrapped device's own online state, so a caller sets it separately.
 */
package com.calverex.smart.sdk.bean;

/**
 * A device that can be in a group, and whether it is (the group's device list).
 */
public class GroupDeviceBean {
    private DeviceBean deviceBean;
    private boolean checked;
    private boolean online;

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
