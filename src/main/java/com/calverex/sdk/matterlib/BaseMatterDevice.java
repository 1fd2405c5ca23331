/*
 * Holds the cloud device id that a subclass addresses; the constructor sets it once and it cannot
 * change afterwards.
 */
package com.calverex.sdk.matterlib;

/**
 * Base of the SDK's handles on one Matter device, addressed by its cloud device id.
 */
public abstract class BaseMatterDevice {

    public final String devId;

    protected BaseMatterDevice(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
