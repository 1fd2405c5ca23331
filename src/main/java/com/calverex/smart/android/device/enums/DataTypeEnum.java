/*
 * getType maps each transport type to its lower-case wire string, which differs from name(): "OBJ"
 * versus "obj".
 */
package com.calverex.smart.android.device.enums;

/**
 * Transport type of a data point: "obj" dps carry typed values (bool, value, enum, bitmap,
 * string), "raw" dps carry bytes as hex text.
 */
public enum DataTypeEnum {
    OBJ("obj"),
    RAW("raw");

    private final String type;

    DataTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
