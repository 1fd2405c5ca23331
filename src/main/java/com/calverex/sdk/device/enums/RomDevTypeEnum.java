/*
 * Maps codes 1 and 2 to the constants GW and DEV; to() returns the matching constant or null, and
 * setType changes a constant's code process-wide.
 */
package com.calverex.sdk.device.enums;

public enum RomDevTypeEnum {
    GW(1),
    DEV(2);
    public int type;

    RomDevTypeEnum(int type) {
        this.type = type;
    }

    public static RomDevTypeEnum to(int type) {
        for (RomDevTypeEnum rdte : values()) {
            if (rdte.type == type) {
                return rdte;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
