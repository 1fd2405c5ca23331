/*
 * Plain holder of four values with getters and setters. The data array is stored and returned as
 * is, not copied.
 */
package com.tuya.smart.android.ble.api;

/** One IoT-channel message: its type and payload. */
public class DevIotDataBean {
    private int type;
    private byte[] data;
    private int subCmd;
    /**
     * Starts at 0 and stays 0 unless set, so a reader of getPacketMaxSize must allow for 0.
     */
    private int packetMaxSize;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getSubCmd() {
        return subCmd;
    }

    public void setSubCmd(int subCmd) {
        this.subCmd = subCmd;
    }

    /** The largest packet the device takes. */
    public int getPacketMaxSize() {
        return packetMaxSize;
    }

    public void setPacketMaxSize(int packetMaxSize) {
        this.packetMaxSize = packetMaxSize;
    }
}
