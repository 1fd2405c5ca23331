/*
 * Plain holder of a vacuum map's raw bytes, an int type code and the device id; setData keeps the
 * array it is given, so later changes to that array show through getData.
 */
package com.calverex.smart.android.sweeper.bean;

/**
 * Raw map data of a robot vacuum: the bytes and what kind of map they hold.
 */
public class SweeperByteData {
    private byte[] data;
    private int type;
    private String devId;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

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
}
