/*
 * Plain holder of three string fields. Nothing is checked or copied, so each field stays null
 * unless set.
 */
package com.tuya.smart.android.ble.api;

/**
 * An authorisation for a beacon device: the key that the device (at mac) takes, for the device
 * devId; sent with IThingBeaconManager.sendBeaconAuth and handed to the auth listeners.
 */
public class BeaconAuthBean {

    private String devId;

    private String mac;

    private String authKey;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }
}
