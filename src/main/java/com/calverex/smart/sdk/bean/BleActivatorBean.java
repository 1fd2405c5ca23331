/*
 * Carries the parameters of one BLE activation, either filled field by field or copied from a
 * ScanDeviceBean. The fields are public and also have getters and setters, so both kinds of access
 * reach the same values.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.smart.android.ble.api.ScanDeviceBean;
import java.io.Serializable;

/**
 * Parameters of a single BLE device activation.
 */
public class BleActivatorBean implements Serializable {

    public BleActivatorBean() {
    }

    /** Takes uuid, address, mac, device type and product id from a scan result. */
    public BleActivatorBean(ScanDeviceBean scanDeviceBean) {
        // A null scan result leaves every field at its default: null strings, zero for deviceType,
        // homeId and timeout, and false for isShare.
        if (scanDeviceBean != null) {
            this.uuid = scanDeviceBean.getUuid();
            this.address = scanDeviceBean.getAddress();
            this.mac = scanDeviceBean.getMac();
            this.deviceType = scanDeviceBean.getDeviceType();
            this.productId = scanDeviceBean.getProductId();
        }
    }

    /**
     * The scan constructor never sets homeId, isShare or timeout, so callers set these separately.
     */
    public long homeId;
    public String uuid;
    public String address;
    public String mac;
    public int deviceType;
    public String productId;
    public boolean isShare;
    public long timeout;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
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

    public boolean isShare() {
        return isShare;
    }

    /**
     * The setter is named setShare while the getter keeps the field's name, isShare.
     */
    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

}
