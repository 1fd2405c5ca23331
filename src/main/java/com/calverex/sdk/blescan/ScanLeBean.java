/*
 * Plain holder with public mutable fields. ThingBleScanner fills it, taking the name from the scan
 * record when there is one and otherwise from the device, so name and scanRecord may both be null.
 */
package com.calverex.sdk.blescan;

import android.bluetooth.BluetoothDevice;

/**
 * One advertisement seen by ThingBleScanner: the device, its name and address, the signal strength
 * and the raw scan record.
 */
public class ScanLeBean {
    public BluetoothDevice device;
    public String name;
    public String address;
    public int rssi;
    public byte[] scanRecord;

    public ScanLeBean() {
    }

    public ScanLeBean(BluetoothDevice device, String name, String address, int rssi, byte[] scanRecord) {
        this.device = device;
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }
}
