/*
 * Assigns fixed integer codes 1 to 4 to four OTA kinds.
 */
package com.calverex.sdk.device.constant;

public enum OTATypeEnum {
    WIFI(1),
    MESH(2),
    MESHSUB(3),
    MESHGW(4);

    public int otaType;

    OTATypeEnum(int type) {
        this.otaType = type;
    }
}
