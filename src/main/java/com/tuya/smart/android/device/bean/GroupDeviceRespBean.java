/*
 * Plain data holder with getters and setters and no logic. The id is null and both flags are false
 * until set.
 */
package com.tuya.smart.android.device.bean;

/**
 * One device as the cloud lists the devices that can be in a group: checked when it is in the
 * group, and whether it is online.
 */
public class GroupDeviceRespBean {
    /**
     * The only field that identifies the entry; nothing here checks it for null or duplicates.
     */
    private String devId;
    private boolean checked;
    private boolean devOnline;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDevOnline() {
        return devOnline;
    }

    public void setDevOnline(boolean devOnline) {
        this.devOnline = devOnline;
    }
}
