/*
 * Maps codes 0 to 3 to Wi-Fi security kinds, from no password up to WPA2; to() returns the
 * constant whose type matches, or null.
 */
package com.calverex.sdk.config.enums;

public enum WifiSecurityEnum {
    NOPASS(0),
    WEP(1),
    WPA(2),
    WPA2(3);

    public int type;

    WifiSecurityEnum(int type) {
        this.type = type;
    }

    public static WifiSecurityEnum to(int type) {
        for (WifiSecurityEnum wse : values()) {
            if (wse.type == type) {
                return wse;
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
