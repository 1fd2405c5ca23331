/*
 * Each constant carries its lower-case wire string through getType; name() gives the upper-case
 * form instead.
 */
package com.calverex.smart.android.device.enums;

/**
 * Access mode of a data point: read-write, read-only, or write-only ("wr": it can be sent but
 * the device never reports it).
 */
public enum ModeEnum {
    RW("rw"),
    RO("ro"),
    WR("wr");

    private final String type;

    ModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
