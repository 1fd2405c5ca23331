/*
 * Serializable holder with public fields for one failed activation: the device id, the cloud's
 * code and message, and the device's icon url and name. toString prints all of them.
 */
package com.calverex.smart.android.ble.api;

import java.io.Serializable;

/**
 * Business error that the cloud returned while a BLE device was being activated; handed to the
 * caller as the handle of the failure.
 */
public class ConfigErrorBean implements Serializable {
    public String devId;
    public String errorCode;
    public String errorMsg;
    public String iconUrl;
    public String name;

    @Override
    public String toString() {
        return "ConfigErrorBean{devId='" + devId + "', errorCode='" + errorCode + "', errorMsg='" + errorMsg
                + "', iconUrl='" + iconUrl + "', name='" + name + "'}";
    }
}
