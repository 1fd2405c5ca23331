/*
 * Plain holder of one scan result. Setters store values without checks and getters return them as
 * stored. The activator builders carry lists of these, or of the SIG subclass, into pairing. Unset
 * fields stay null or zero.
 */
package com.calverex.smart.android.blemesh.bean;

import android.bluetooth.BluetoothDevice;

/**
 * A mesh device found by a BLE scan, with what its advertisement says: mesh name, MAC, vendor,
 * status, mesh address, firmware version and product id.
 */
public class SearchDeviceBean {
    /** Public because the connect modules read it directly; the accessors work on it too. */
    public String macAdress;
    private String meshName;
    /**
     * Signal strength from the scan, kept exactly as given.
     */
    private int rssi;
    /**
     * The Android handle of the scanned device, used to connect to it.
     */
    private BluetoothDevice device;
    /**
     * Raw advertisement bytes; the getter returns this same array, so a reader that changes it
     * changes the bean.
     */
    private byte[] scanRecord;
    private int vendorId;
    /**
     * Address of the node inside the mesh, held as an int.
     */
    private int meshAddress;
    private int status;
    private String version;
    /**
     * Raw bytes rather than a string; like scanRecord, the same array is shared with callers.
     */
    private byte[] productId;

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public String getMeshName() {
        return meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getProductId() {
        return productId;
    }

    public void setProductId(byte[] productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        // Built from the scalar fields only; device, scanRecord and productId are left out, and
        // null strings print as null inside the quotes.
        return getClass().getSimpleName() + "{macAdress='" + macAdress + "', meshName='" + meshName + "', rssi=" + rssi
                + ", vendorId=" + vendorId + ", meshAddress=" + meshAddress + ", status=" + status
                + ", version='" + version + "'}";
    }
}
