/*
 * Public fields, written and read directly; netStatus reads 0 until set.
 */
package com.tuya.sdk.ble.core.bean;

/** What a dual-mode (Wi-Fi and BLE) device tells about its Wi-Fi side. */
public class WiFiDevInfo {
    public String uuid;
    public String mac;
    public String version;
    /** Network state of the Wi-Fi module as the device reports it. */
    public int netStatus;
}
