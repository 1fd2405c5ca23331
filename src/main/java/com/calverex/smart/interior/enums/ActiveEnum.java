/*
 * Maps each LAN activation state to the int that getType() returns. Convert stored ints by
 * comparing with getType(), not by ordinal.
 */
package com.calverex.smart.interior.enums;

/**
 * A LAN device's activation state as its gateway bean reports it (HgwBean.active).
 */
public enum ActiveEnum {
    UNACTIVE(0),
    ACTIVED(1),
    LOCAL_ACTIVED(2),
    LOCAL_UNACTIVE(3);

    private final int type;

    ActiveEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
