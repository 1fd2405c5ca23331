/*
 * Holds the activation answer: device id, name, icon, local key, beacon key and error fields, all
 * strings set through setters. A field the answer lacks stays null. beaconKey may be null for
 * devices that are not beacons.
 */
package com.tuya.sdk.ble.core.connect.bean;

/**
 * The cloud's answer to the activation of a BLE device: the device id, name, icon, its local key
 * and (for beacon devices) beacon key, or an error code and message.
 */
public class BLEActiveBean {
    private String devId;
    private String name;
    private String iconUrl;
    private String localKey;
    private String beaconKey;
    private String errorCode;
    private String errorMsg;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getBeaconKey() {
        return beaconKey;
    }

    public void setBeaconKey(String beaconKey) {
        this.beaconKey = beaconKey;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
