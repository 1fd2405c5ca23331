/*
 * Three Bluetooth visibility states, each carrying a lowercase string description returned by
 * getDesc.
 */
package com.calverex.smart.device.list.api.bean;

public enum BleOnlineStatus {
    /**
     * 任何时候不可见
     */
    INVISIBLE("invisible"),
    /**
     * 设备在线
     */
    BLE_ONLINE("ble_online"),
    /**
     * 设备断开
     */
    BLE_OFFLINE("ble_offline");

    private String desc;

    BleOnlineStatus(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
