/*
 * Serializable pair of a device's link mode and its state description.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;

public class DeviceStatusBean implements Serializable {
    private static final long serialVersionUID = 1094303682035244185L;

    /**
     * Stays 0 unless setLinkMode is called.
     */
    private int linkMode;

    private String stateDes;

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public String getStateDes() {
        return stateDes;
    }

    public void setStateDes(String stateDes) {
        this.stateDes = stateDes;
    }
}
