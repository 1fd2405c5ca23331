/*
 * Plain public fields that stay null, zero or false until whoever fills the bean sets them.
 */
package com.tuya.smart.android.ble.api;

/**
 * What the app is told of a dual-mode device's Wi-Fi side, with the key that the Wi-Fi side
 * activates with.
 */
public class BleWiFiDeviceBean {
    public String uuid;
    public String mac;
    public String version;
    public int netStatus;
    public String encryptedAuthKey;
    public boolean needBeaconKey;
}
