/*
 * Holds one scanned BLE device as public mutable fields. A constructor records the scan basics,
 * and one of the setBLEDevBeanInfo overloads fills in what the advertisement was parsed into.
 * copyObj brings a kept bean up to date from a newer scan, and isDevUUIDEquals and isAddressEquals
 * are the two tests for whether two scans describe the same device.
 */
package com.calverex.sdk.ble.core.bean;

import android.text.TextUtils;

/**
 * One BLE device found by a scan, with what its advertisement says: the device uuid, product id,
 * protocol version, category/config type, and whether it is bound or shared.
 */
public class BLEScanDevBean {
    public String name;
    public String address;
    /**
     * Both constructors set mac equal to address; getMac returns this field.
     */
    public String mac;
    /**
     * The device's own MAC as carried in the advertisement, set only by the flagged setter
     * overloads and separate from mac.
     */
    public String devMac;
    public int rssi;
    /**
     * Raw advertisement bytes, set only by the first constructor and kept by reference, not
     * copied.
     */
    public byte[] scanRecord;
    public String devUuId;
    public String productId;
    public byte[] productIdRaw;
    public boolean isProductKey;
    public int protocolVersion;
    public int flag;
    /** 100 single BLE, 200 BLE + Wi-Fi (see TuyaOpenBleManager.generateScanDevData). */
    public int category;
    public int deviceType;
    public boolean isBind;
    public boolean isShare;
    public boolean support5G;
    /**
     * isQRDevice and isMarkByMac have no setter here; they change only by direct writes or through
     * copyObj.
     */
    public boolean isQRDevice;
    public boolean isSupportSecurity;
    public boolean isSupportV2;
    /** The advertisement names the device by its MAC instead of an encrypted id. */
    public boolean isMarkByMac;
    /**
     * Any parsed advertisement object, stored and copied by reference.
     */
    public Object tyAdvertisingData;

    public BLEScanDevBean(String name, String address, int rssi, byte[] scanRecord) {
        this.name = name;
        this.address = address;
        this.mac = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    /**
     * For a scan without a raw record: scanRecord stays null and deviceType is given directly.
     */
    public BLEScanDevBean(String name, String address, int rssi, int deviceType) {
        this.name = name;
        this.address = address;
        this.mac = address;
        this.rssi = rssi;
        this.deviceType = deviceType;
    }

    /** Plain advertisement: product id (or product key), the device uuid, device type and category. */
    public void setBLEDevBeanInfo(boolean isProductKey, int protocolVersion, String productId, byte[] productIdRaw,
                                  String devUuId, int deviceType, int category) {
        // Fields this overload does not name, such as isBind, devMac and isSupportSecurity, keep
        // their earlier values.
        this.isProductKey = isProductKey;
        this.protocolVersion = protocolVersion;
        this.productId = productId;
        this.productIdRaw = productIdRaw;
        this.devUuId = devUuId;
        this.deviceType = deviceType;
        this.category = category;
    }

    /** Advertisement that carries the bound/shared flags and the device's own MAC. */
    public void setBLEDevBeanInfo(boolean isProductKey, boolean isBind, int flag, int protocolVersion, String productId,
                                  byte[] productIdRaw, String devUuId, String devMac, boolean isSupportSecurity,
                                  boolean isShare, int category, int deviceType) {
        // support5G and isSupportV2 are left as they were; only the longer overload sets them.
        this.isProductKey = isProductKey;
        this.isBind = isBind;
        this.flag = flag;
        this.protocolVersion = protocolVersion;
        this.productId = productId;
        this.productIdRaw = productIdRaw;
        this.devUuId = devUuId;
        this.devMac = devMac;
        this.isSupportSecurity = isSupportSecurity;
        this.isShare = isShare;
        this.category = category;
        this.deviceType = deviceType;
    }

    /** As above, plus the 5G capability and the v2 flag of the extended advertisement. */
    public void setBLEDevBeanInfo(boolean isProductKey, boolean isBind, int flag, int protocolVersion, String productId,
                                  byte[] productIdRaw, String devUuId, String devMac, boolean isSupportSecurity,
                                  boolean isShare, int category, int deviceType, boolean support5G, boolean isSupportV2) {
        // Shares the common assignments with the overload above, so the two stay in step.
        setBLEDevBeanInfo(isProductKey, isBind, flag, protocolVersion, productId, productIdRaw, devUuId, devMac,
                isSupportSecurity, isShare, category, deviceType);
        this.support5G = support5G;
        this.isSupportV2 = isSupportV2;
    }

    public void setTyAdvertisingData(Object data) {
        this.tyAdvertisingData = data;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Two beans whose devUuId values are both null count as equal, since TextUtils.equals treats
     * two nulls as equal; a null other never matches.
     */
    public boolean isDevUUIDEquals(BLEScanDevBean other) {
        return other != null && TextUtils.equals(devUuId, other.devUuId);
    }

    /**
     * The same rule holds for address: two null addresses match, and a null other does not.
     */
    public boolean isAddressEquals(BLEScanDevBean other) {
        return other != null && TextUtils.equals(address, other.address);
    }

    /** Takes over everything the newer scan of the same device says. */
    public void copyObj(BLEScanDevBean other) {
        // A null other leaves this bean unchanged.
        if (other == null) {
            return;
        }
        // Every field is overwritten, nulls included, so a newer scan without a uuid clears the
        // kept one; the arrays and tyAdvertisingData end up shared by both beans.
        name = other.name;
        address = other.address;
        mac = other.mac;
        devMac = other.devMac;
        rssi = other.rssi;
        scanRecord = other.scanRecord;
        devUuId = other.devUuId;
        productId = other.productId;
        productIdRaw = other.productIdRaw;
        isProductKey = other.isProductKey;
        protocolVersion = other.protocolVersion;
        flag = other.flag;
        category = other.category;
        deviceType = other.deviceType;
        isBind = other.isBind;
        isShare = other.isShare;
        support5G = other.support5G;
        isQRDevice = other.isQRDevice;
        isSupportSecurity = other.isSupportSecurity;
        isSupportV2 = other.isSupportV2;
        isMarkByMac = other.isMarkByMac;
        tyAdvertisingData = other.tyAdvertisingData;
    }
}
