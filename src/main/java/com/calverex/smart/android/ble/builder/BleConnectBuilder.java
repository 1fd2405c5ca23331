/*
 * Holds connect options and is itself what connectBleDevice, directConnectBleDevice and
 * disconnectBleDevice take, so there is no separate build step. Unset options are a null devId,
 * directConnect false, scanTimeout 0 and level NORMAL.
 */
package com.calverex.smart.android.ble.builder;

/**
 * How one BLE device is to be connected: which device, whether it is connected directly (without
 * waiting for a scan report), how long it is looked for, and at which priority. The setters
 * return the builder, so calls can be chained.
 */
public class BleConnectBuilder {

    /** Priority of a connect request. */
    public enum Level {
        /**
         * The only value, so every request built here has the same level.
         */
        NORMAL
    }

    private String devId;
    private boolean directConnect;
    private long scanTimeout;
    private Level level = Level.NORMAL;

    public BleConnectBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public BleConnectBuilder setDirectConnect(boolean directConnect) {
        this.directConnect = directConnect;
        return this;
    }

    /** @param scanTimeout how long the device is looked for before the connect fails, in ms */
    public BleConnectBuilder setScanTimeout(long scanTimeout) {
        // No range check: 0, the initial value, or a negative value is stored as given.
        this.scanTimeout = scanTimeout;
        return this;
    }

    public BleConnectBuilder setLevel(Level level) {
        // null is mapped to NORMAL, so getLevel() never returns null.
        this.level = level == null ? Level.NORMAL : level;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public boolean isDirectConnect() {
        return directConnect;
    }

    public long getScanTimeout() {
        return scanTimeout;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return "BleConnectBuilder{devId='" + devId + "', directConnect=" + directConnect + ", scanTimeout="
                + scanTimeout + ", level=" + level + '}';
    }
}
