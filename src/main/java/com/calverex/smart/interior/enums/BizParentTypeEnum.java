/*
 * Relation-node kinds with their cloud numbers. The numbers skip 5, so DEVICE has ordinal 4 but
 * type 6, and lookups must match getType().
 */
package com.calverex.smart.interior.enums;

/** The kinds of node in a home's relation tree; getType() is the number the cloud uses. */
public enum BizParentTypeEnum {
    LOCATION(1),
    MESH(2),
    ROOM(3),
    GROUP(4),
    DEVICE(6);

    private final int type;

    BizParentTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
