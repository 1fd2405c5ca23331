/*
 * Pairs a device id string with an int count through unchecked getters and setters, so devID may
 * stay null.
 */
package com.tuya.smart.android.demo.bluetooth.bean;

public class BlueToothConnectBean {
    private int count;
    private String devID;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }
}
