/*
 * Holds what a Lightning search reports for one found device as plain mutable fields with matching
 * getters and setters; nothing is checked or converted, so each value reads back exactly as set,
 * null included.
 */
package com.calverex.smart.home.sdk.bean;

/** A device found by a Lightning (wired gateway) search: its ids and the signal level. */
public class LightningSearchBean {
    private String mac;
    private String pid;
    private String uuid;
    private String serverId;
    /**
     * Stays 0 until setSl is called, so an unset value looks the same as a reported 0.
     */
    private int sl;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getSl() {
        return sl;
    }

    public void setSl(int sl) {
        this.sl = sl;
    }
}
