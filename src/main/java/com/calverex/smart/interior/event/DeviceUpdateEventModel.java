/*
 * Device-change event with public fields that are also reachable through getters and setters. The
 * two-argument constructor fills devId and mode. meshId and from are only set through their
 * setters.
 */
package com.calverex.smart.interior.event;

/**
 * Posted on the event bus when a device was added, removed or changed. mode: 0 added, 1 removed,
 * 2 info updated. from says where the news came from (the FROM_ numbers of BaseEventModel).
 */
public class DeviceUpdateEventModel {
    public String devId;
    public String meshId;
    public int mode;
    private int from;

    /**
     * Everything is left at its default here: devId is null, mode is 0, which reads as "added",
     * and from is 0. Set mode explicitly before posting.
     */
    public DeviceUpdateEventModel() {
    }

    public DeviceUpdateEventModel(String devId, int mode) {
        this.devId = devId;
        this.mode = mode;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
