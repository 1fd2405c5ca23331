/*
 * Holds the single value the registration reply carries, read and written through a plain getter
 * and setter.
 */
package com.tuya.sdk.ble.core.connect.bean;

/** The cloud's answer to the registration of a BLE device: the device id it gave it. */
public class BLERegisterBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
