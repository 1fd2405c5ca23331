/*
 * Wraps one log string so it can travel as a bean; it is null until set.
 */
package com.calverex.smart.home.sdk.bean;

/**
 * The log a device in AP mode hands out during pairing (IThingAPConfig.fetchDeviceLog).
 */
public class DeviceLogBean {
    private String log;

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
