/*
 * Maps integer codes to two constants, AP for 1 and EC for 0; to() scans values() and returns null
 * for any other code.
 */
package com.calverex.sdk.config.enums;

public enum GwModeEnum {
    AP(1),
    EC(0);

    private int type;

    GwModeEnum(int type) {
        this.type = type;
    }

    public static GwModeEnum to(int type) {
        for (GwModeEnum gme : values()) {
            if (type == gme.type) {
                return gme;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }
}
