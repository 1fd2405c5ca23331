/*
 * Numeric type codes for optional QR code info fields, with a reverse lookup from a code back to
 * its constant.
 */
package com.calverex.smart.sdk.enums;

public enum OptionalQRCodeInfoTypeEnum {

    TYPE_UNKNOWN(0),
    /**
     * string
     */
    TYPE_STRING(1),
    /**
     * int32
     */
    TYPE_INT32(2),
    /**
     * int64
     */
    TYPE_INT64(3),
    /**
     * unsigned int32
     */
    TYPE_UINT32(4),
    /**
     * unsigned int64
     */
    TYPE_UINT64(5),

    ;
    private int type;

    private OptionalQRCodeInfoTypeEnum(int type) {
        this.type = type;
    }

    /**
     * Scans constants in declaration order and returns the first whose code matches, or null when
     * none does; to(3) gives TYPE_INT64, to(9) gives null.
     */
    public static OptionalQRCodeInfoTypeEnum to(int type) {
        for (OptionalQRCodeInfoTypeEnum one : values()) {
            if (one.type == type) {
                return one;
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
