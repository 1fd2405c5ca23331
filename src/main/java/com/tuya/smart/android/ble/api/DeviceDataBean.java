/*
 * A plain holder with getters and setters for three values. Nothing checks the flag length, the
 * data size or the packet size. The arrays are stored and returned exactly as passed, so a change
 * a caller makes to an array after setting it shows through here.
 */
package com.tuya.smart.android.ble.api;

/**
 * Data for the transparent app-device channel: the two flag bytes put in front of it, the data
 * and the largest packet it is sent in.
 */
public class DeviceDataBean {
    private byte[] flag;
    private byte[] data;
    private int packetMaxSize;

    public byte[] getFlag() {
        return flag;
    }

    public void setFlag(byte[] flag) {
        this.flag = flag;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getPacketMaxSize() {
        return packetMaxSize;
    }

    public void setPacketMaxSize(int packetMaxSize) {
        this.packetMaxSize = packetMaxSize;
    }
}
