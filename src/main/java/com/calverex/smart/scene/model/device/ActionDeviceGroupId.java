/*
 * Mutable bean holding only the ids of a home's devices and groups that can be scene actions;
 * ActionDeviceGroup holds the same data with the ids resolved to cached beans.
 */
package com.calverex.smart.scene.model.device;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The ids of the devices and groups that can be scene actions in a home, with extra data per id.
 */
public class ActionDeviceGroupId implements Serializable {
    private List<String> deviceIds;
    private List<Long> groupIds;
    /**
     * The outer keys are strings while groupIds holds Long values, so any lookup by a group id
     * must use the id's text form.
     */
    private Map<String, Map<String, String>> exts;

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<Long> groupIds) {
        this.groupIds = groupIds;
    }

    public Map<String, Map<String, String>> getExts() {
        return exts;
    }

    public void setExts(Map<String, Map<String, String>> exts) {
        this.exts = exts;
    }
}
