package com.calverex.smart.panel.base.event;

/**
 * Event holding a device id, fixed at construction and read through getDevId.
 */
public class RNPanelLoadSuccessEvent {

    private final String devId;

    public RNPanelLoadSuccessEvent(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
