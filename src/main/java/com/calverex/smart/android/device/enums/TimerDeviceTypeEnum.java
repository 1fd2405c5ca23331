/*
 * getType yields "device" or "group"; name() would give the upper-case constant name instead.
 */
package com.calverex.smart.android.device.enums;

/**
 * What a timer belongs to: one device or a group of devices.
 */
public enum TimerDeviceTypeEnum {
    DEVICE("device"),
    GROUP("group");

    private final String type;

    TimerDeviceTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
