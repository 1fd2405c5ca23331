package com.calverex.smart.activator.plug.mesosphere.api;

/**
 * Delivers the entered Wi-Fi SSID together with its password.
 */
public interface IThingWifiInputOperateCallback {
    /**
     * 传递 wifi 密码
     * @param pwd wifi 密码
     */
    void wifiInfo(String ssid, String pwd);
}
