/*
 * Holds a device id and a new online flag as a plain mutable bean. Until setOnline runs, online is
 * false, so a new event reads as offline. The fields it inherits travel unchanged.
 */
package com.tuya.smart.interior.event;

/**
 * Posted on the SDK event bus when the local online state of a device changes; from says where the
 * news came from (the FROM_ numbers of BaseEventModel, e.g. FROM_BEACON).
 */
public class DeviceOnlineStatusEventModel extends BaseEventModel {

    private String devId;

    private boolean online;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
