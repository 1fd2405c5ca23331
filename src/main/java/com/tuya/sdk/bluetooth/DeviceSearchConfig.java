/*
 * Mutable bundle of inputs for a device search: network credentials, device type and name, token,
 * secret key, candidate devices, a callback and a timeout. Setters return this so calls chain, for
 * example new DeviceSearchConfig().setSsid(s).setPassword(p).setTimeout(60); the fields are also
 * public and can be set directly.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.List;

public class DeviceSearchConfig {

    /**
     * All fields start null except timeout, and no setter rejects null or empty values.
     */
    public String ssid;
    public String password;
    public String deviceType;
    public String deviceName;
    public String token;
    public String secretKey;
    public DeviceCallback callback;
    public List<SearchDeviceBean> devices;
    /**
     * Defaults to 100; nothing here checks its unit, sign or range.
     */
    public int timeout = 100;

    public int getTimeout() {
        return timeout;
    }

    public DeviceSearchConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getDevices.
     */
    public DeviceSearchConfig setDevices(List<SearchDeviceBean> devices) {
        this.devices = devices;
        return this;
    }

    public List<SearchDeviceBean> getDevices() {
        return devices;
    }

    public DeviceCallback getCallback() {
        return callback;
    }

    public DeviceSearchConfig setCallback(DeviceCallback callback) {
        this.callback = callback;
        return this;
    }

    public String getToken() {
        return token;
    }

    public DeviceSearchConfig setToken(String token) {
        this.token = token;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public DeviceSearchConfig setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public DeviceSearchConfig setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public DeviceSearchConfig setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public DeviceSearchConfig setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public DeviceSearchConfig setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }
}
