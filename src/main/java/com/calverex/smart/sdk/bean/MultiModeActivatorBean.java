/*
 * Collects the inputs of one activation as public fields. Each field can also be reached through a
 * getter and setter that read and write that same field, so the two access paths always agree.
 * Nothing is validated or derived: strings stay null, numbers 0 and bleActive false until a caller
 * sets them.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * Parameters of a multi-mode (BLE + Wi-Fi, or gateway sub-device) activation.
 */
public class MultiModeActivatorBean implements Serializable {
    public long homeId;
    public String devId;
    public String uuid;
    public String address;
    public String mac;
    /**
     * deviceType and flag are bare ints; this class gives them no meaning or range.
     */
    public int deviceType;
    public String productId;
    public int flag;
    public String ssid;
    /**
     * The Wi-Fi password is held as given. toString is not overridden, so printing the bean shows
     * only the class name and hash, not this value.
     */
    public String pwd;
    public String token;
    /**
     * Both timeouts are plain longs with no default or unit set here; 0 stays 0 unless the caller
     * supplies a value.
     */
    public long timeout;
    public long phase1Timeout;
    public boolean bleActive;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getPhase1Timeout() {
        return phase1Timeout;
    }

    public void setPhase1Timeout(long phase1Timeout) {
        this.phase1Timeout = phase1Timeout;
    }

    public boolean isBleActive() {
        return bleActive;
    }

    public void setBleActive(boolean bleActive) {
        this.bleActive = bleActive;
    }

}
