/*
 * type is fixed at construction, while uuid and rssi are set afterwards; until then they are null
 * and 0.
 */
package com.tuya.smart.bluet.api;

/**
 * A device found by a beacon filter scan: type 1 for a device whose advertisement the SDK parsed,
 * 0 for an iBeacon.
 */
public class ScanDeviceResult {
    private final int type;
    private String uuid;
    /**
     * Signal strength of the scan result; 0 until setRssi is called.
     */
    private int rssi;

    public ScanDeviceResult(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
