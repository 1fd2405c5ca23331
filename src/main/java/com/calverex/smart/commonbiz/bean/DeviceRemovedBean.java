/*
 * Plain data holder pairing one id with a flag that tells whether the id refers to a group or to a
 * device.
 */
package com.calverex.smart.commonbiz.bean;

public class DeviceRemovedBean {
    private String devOrGroupId;
    // is group
    private boolean isGroup;

    public String getDevOrGroupId() {
        return devOrGroupId;
    }

    public void setDevOrGroupId(String devOrGroupId) {
        this.devOrGroupId = devOrGroupId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }
}
