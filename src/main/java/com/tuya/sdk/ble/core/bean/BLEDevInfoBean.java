/*
 * Holds four values of a device's info, each set and read without checks. The random byte array is
 * stored and returned as the same reference, so changes a caller makes to it are seen here. Fields
 * stay null until their setters run.
 */
package com.tuya.sdk.ble.core.bean;

/** Device info of a protocol-1 device (frame type 0), as BLEJniLib parses it. */
public class BLEDevInfoBean {
    private String deviceVersionString;
    private String protocalVersionString;
    private byte[] random;
    private String authKeyString;

    public String getDeviceVersionString() {
        return deviceVersionString;
    }

    public void setDeviceVersionString(String deviceVersionString) {
        this.deviceVersionString = deviceVersionString;
    }

    public String getProtocalVersionString() {
        return protocalVersionString;
    }

    public void setProtocalVersionString(String protocalVersionString) {
        this.protocalVersionString = protocalVersionString;
    }

    public byte[] getRandom() {
        return random;
    }

    public void setRandom(byte[] random) {
        this.random = random;
    }

    public String getAuthKeyString() {
        return authKeyString;
    }

    public void setAuthKeyString(String authKeyString) {
        this.authKeyString = authKeyString;
    }
}
