/*
 * Holds type, status and requested position; each reads 0 until its setter runs.
 */
package com.tuya.sdk.ble.core.bean;

/** A protocol-1 OTA 2.0 reply (type 11) asking for the firmware from a given position. */
public class OTA2IndexBean {
    private int type;
    private int status;
    private int index;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
