/*
 * LAN frame numbers, used as ints by ThingLocalNormalControlBean and ThingQueryInfoBuilder. The
 * values are not contiguous (7, 13, then 0x40 to 0x43, which is 64 to 67).
 */
package com.calverex.smart.interior.enums;

/** Frame types of the local-network (LAN) device protocol; getType() is the frame number. */
public enum FrameTypeEnum {
    CONTROL(7),
    CONTROL_NEW(13),
    LAN_REQUEST_DEVICE_TYPE(0x40),
    LAN_REQUEST_SCHOOL_TIME_TYPE(0x41),
    LAN_REQUEST_SCHEMA_TYPE(0x42),
    FRM_LAN_EXT_STREAM(0x43);

    private final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
