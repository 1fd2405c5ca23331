/*
 * Plain holder of the added device's id and name, filled through its setters; both stay null until
 * set.
 */
package com.calverex.stencil.bean;

/**
 * The server's answer when a virtual (demo) device was added.
 */
public class DevVirtualAdd {
    private String devId;
    private String name;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
