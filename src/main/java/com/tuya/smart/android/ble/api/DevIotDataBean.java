package com.tuya.smart.android.ble.api;

/** One IoT-channel message: its type and payload. */
public class DevIotDataBean {
    private int type;
    private byte[] data;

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
}
