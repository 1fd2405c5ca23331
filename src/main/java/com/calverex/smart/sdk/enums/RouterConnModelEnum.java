/*
 * Router internet connection methods; each constant carries a string identical to its own name,
 * which getConnectType returns.
 */
package com.calverex.smart.sdk.enums;

/**
 * @Description 路由器上网方式 Gateway Connection Method
 */
public enum RouterConnModelEnum {

    PPPOE("PPPOE"),
    DHCP("DHCP"),
    STATIC_IP("STATIC_IP"),
    WIRED_REPEAT("WIRED_REPEAT"),
    WIFI_REPEAT("WIFI_REPEAT");

    private String connectType;

    private RouterConnModelEnum(String connectType) {
        this.connectType = connectType;
    }

    public String getConnectType() {
        return connectType;
    }

}
