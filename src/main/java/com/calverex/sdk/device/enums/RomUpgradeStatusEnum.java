/*
 * Maps codes 0 to 2 to no new version, new version and upgrading; to() returns null for any other
 * code.
 */
package com.calverex.sdk.device.enums;

public enum RomUpgradeStatusEnum {

    NO_NEW_VERSION(0),
    NEW_VERSION(1),
    UPGRADING(2);

    private int status;

    RomUpgradeStatusEnum(int type) {
        this.status = type;
    }

    public static RomUpgradeStatusEnum to(int type) {
        for (RomUpgradeStatusEnum ruse : values()) {
            if (ruse.status == type) {
                return ruse;
            }
        }
        return null;
    }

    /**
     * Despite the name, getType and setType read and write the private status field.
     */
    public int getType() {
        return status;
    }

    public void setType(int type) {
        this.status = type;
    }
}
