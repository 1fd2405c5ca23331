/*
 * Holds the five fields of the answer, all set through setters. They read 0 or null until set. The
 * md5 array is stored and returned as the same reference.
 */
package com.tuya.sdk.ble.core.bean;

/**
 * The device's answer to the firmware file info of an OTA 2.0 upgrade: its status and how much of
 * a file with which md5 it already holds (bytes received and their checksum), to resume from.
 */
public class OTA2AccessBean {
    private int type;
    private int status;
    private byte[] md5;
    private int alreadyIndex;
    private int alreadyCrc;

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

    public byte[] getMd5() {
        return md5;
    }

    public void setMd5(byte[] md5) {
        this.md5 = md5;
    }

    public int getAlreadyIndex() {
        return alreadyIndex;
    }

    public void setAlreadyIndex(int alreadyIndex) {
        this.alreadyIndex = alreadyIndex;
    }

    public int getAlreadyCrc() {
        return alreadyCrc;
    }

    public void setAlreadyCrc(int alreadyCrc) {
        this.alreadyCrc = alreadyCrc;
    }
}
