/*
 * Three public strings that stay null unless set.
 */
package com.tuya.smart.android.ble.api;

/** New values for a connected device's controller: its name, login key and device id. */
public class BleControllerUpdateBean {
    public String devName;
    public String loginKey;
    public String devId;
}
