/*
 * Immutable event: the device id and battery level are fixed at construction and only read
 * afterwards; the level is kept as given, unchecked.
 */
package com.calverex.stencil.event.type;

/**
 * A device's battery level changed.
 */
public class BatteryEventModel {
    private String devId;
    private int battery;

    public BatteryEventModel(String devId, int battery) {
        this.devId = devId;
        this.battery = battery;
    }

    public String getDevId() {
        return devId;
    }

    public int getBattery() {
        return battery;
    }
}
