/*
 * Mutable holder keyed by devId, with two property values stored exactly as set. The Bluetooth
 * capability stays a raw string and the OTA state a raw int, so the reader must decode both.
 */
package com.calverex.smart.home.sdk.bean;

/** Business properties of a device: its Bluetooth capability and OTA upgrade state. */
public class DeviceBizPropBean {
    private String devId;
    private String bluetoothCapability;
    /**
     * Reads 0 until set, so 0 cannot tell "not sent" from a real state of 0.
     */
    private int otaUpgradeStatus;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getBluetoothCapability() {
        return bluetoothCapability;
    }

    public void setBluetoothCapability(String bluetoothCapability) {
        this.bluetoothCapability = bluetoothCapability;
    }

    public int getOtaUpgradeStatus() {
        return otaUpgradeStatus;
    }

    public void setOtaUpgradeStatus(int otaUpgradeStatus) {
        this.otaUpgradeStatus = otaUpgradeStatus;
    }
}
