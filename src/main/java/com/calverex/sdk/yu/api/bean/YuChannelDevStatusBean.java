/*
 * Mutable holder of a device id, a dps string and an online flag; the two-argument constructor
 * marks it online, the no-argument one leaves online false.
 */
package com.calverex.sdk.yu.api.bean;

public class YuChannelDevStatusBean {
    public String devId;
    public String dps;
    public boolean online;

    public YuChannelDevStatusBean() {
    }

    public YuChannelDevStatusBean(String devId, String dps) {
        this.devId = devId;
        this.dps = dps;
        this.online = true;
    }

    public YuChannelDevStatusBean(String devId, String dps, boolean online) {
        this.devId = devId;
        this.dps = dps;
        this.online = online;
    }
}
