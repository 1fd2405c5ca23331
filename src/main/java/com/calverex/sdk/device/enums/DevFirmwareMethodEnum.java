/*
 * Lists firmware upgrade procedures, each tied to an integer code from 0 to 7, and turns a
 * received code back into its constant.
 */
package com.calverex.sdk.device.enums;

/**
 * 固件升级方式
 */
public enum DevFirmwareMethodEnum {
    /**
     * BLE流程
     */
    OTA_METHOD_BLE(0),

    /**
     * BLE MESH流程
     */
    OTA_METHOD_BLE_MESH(1),

    /**
     * sig-mesh流程
     */
    OTA_METHOD_SIG_MESH(2),

    /**
     * galaxy mesh升级流程
     */
    OTA_METHOD_GALAXY_SIG_MESH(3),

    /**
     * WiFi升级流程
     */
    OTA_METHOD_WIFI(4),

    /**
     * 通过网关流程
     */
    OTA_METHOD_SIG_MESH_GW(5),

    /**
     * ble流程
     */
    OTA_METHOD_BLE_X(6),

    /**
     * 局域网直连升级流程
     */
    OTA_METHOD_DIRECTLY_LAN(7);

    public int methodType;

    DevFirmwareMethodEnum(int type) {
        this.methodType = type;
    }

    /**
     * Linear search over values(); for example to(5) gives OTA_METHOD_SIG_MESH_GW, while any code
     * outside 0 to 7 gives null, so callers must null-check.
     */
    public static DevFirmwareMethodEnum to(int type) {
        for (DevFirmwareMethodEnum dfme : values()) {
            if (dfme.methodType == type) {
                return dfme;
            }
        }
        return null;
    }

    public int getMethodType() {
        return methodType;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }
}
