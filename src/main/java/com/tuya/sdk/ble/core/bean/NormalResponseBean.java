/*
 * Type and result code are fixed at construction and have no setters. Version and maximum are set
 * afterwards and read 0 until then.
 */
package com.tuya.sdk.ble.core.bean;

/**
 * A protocol-1 reply of one frame type with a result code; the upgrade reply (type 12) also
 * carries the OTA version and the largest packet the device takes.
 */
public class NormalResponseBean {
    private int type;
    private int data;
    private int version;
    private int maximum;

    public NormalResponseBean(int type, int data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getData() {
        return data;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }
}
