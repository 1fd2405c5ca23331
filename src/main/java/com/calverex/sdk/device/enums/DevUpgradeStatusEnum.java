/*
 * Maps upgrade status codes, 0 to 7 plus 100 and -101, to constants; to() scans in declaration
 * order and returns null when nothing matches.
 */
package com.calverex.sdk.device.enums;

public enum DevUpgradeStatusEnum {
    DEFAULT(0),
    READY(1),
    UPGRADING(2),
    SUCCESS(3),
    FAILURE(4),
    WAITEXE(5),
    DOWNLOADED(6),
    TIMEOUT(7),
    LOCALPREPARE(100),
    OTA_DEVICE_PID_TYPE(-101);

    public int status;

    DevUpgradeStatusEnum(int type) {
        this.status = type;
    }

    public static DevUpgradeStatusEnum to(int type) {
        for (DevUpgradeStatusEnum duse : values()) {
            if (duse.status == type) {
                return duse;
            }
        }
        return null;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Reassigning status changes what to() matches for every caller in the process.
     */
    public void setStatus(int type) {
        this.status = type;
    }
}
