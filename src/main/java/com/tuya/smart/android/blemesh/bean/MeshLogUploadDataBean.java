/*
 * A holder with getters and setters, whose time is stamped once, when the object is built. Because
 * time has no setter, a record keeps the moment it was made, not the moment it is uploaded.
 */
package com.tuya.smart.android.blemesh.bean;

import java.util.Map;

/**
 * One record of the mesh device log that is uploaded: its type (1 added, 2 online, 3 offline,
 * 4 removed, 5 data points sent, 6 data points received), the device, a description and the
 * data points.
 */
public class MeshLogUploadDataBean {
    private int type;
    private String devId;
    private String des;
    private Map<String, Object> dps;
    /**
     * Wall-clock milliseconds, so a change of the device clock shifts the stamps.
     */
    private long time = System.currentTimeMillis();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    /**
     * The map is stored as given; later changes to it show in the record.
     */
    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public long getTime() {
        return time;
    }
}
