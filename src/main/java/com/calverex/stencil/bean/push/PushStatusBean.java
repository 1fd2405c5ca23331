/*
 * Plain data holder pairing a device id with a push-enabled flag; the flag is kept as a String
 * rather than a boolean and is stored without checks.
 */
package com.calverex.stencil.bean.push;

public class PushStatusBean {

    private String deviceId;
    private String isPushEnable;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIsPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }
}
