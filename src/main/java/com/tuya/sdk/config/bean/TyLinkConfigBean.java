/*
 * Holds only a device id, through a public field and its accessors.
 */
package com.tuya.sdk.config.bean;

public class TyLinkConfigBean {
    public String devId;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
