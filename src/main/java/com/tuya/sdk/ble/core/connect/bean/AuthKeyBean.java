/*
 * Holds either the key material or an error from the cloud, plus device details. encryptedAuthKey
 * and random are public fields and also have accessors, so both ways of access read the same
 * value. Every field stays null until set.
 */
package com.tuya.sdk.ble.core.connect.bean;

/**
 * The cloud's answer to an auth key request of a device being paired: the encrypted auth key and
 * random, or an error code and message (for example when a guest may not bind the device), and
 * the device's id, name and icon when it is known.
 */
public class AuthKeyBean {
    public String encryptedAuthKey;
    public String random;
    private String devId;
    private String name;
    private String iconUrl;
    /**
     * The error code is kept as text rather than a number.
     */
    private String errorCode;
    private String errorMsg;

    public String getEncryptedAuthKey() {
        return encryptedAuthKey;
    }

    public void setEncryptedAuthKey(String encryptedAuthKey) {
        this.encryptedAuthKey = encryptedAuthKey;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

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
