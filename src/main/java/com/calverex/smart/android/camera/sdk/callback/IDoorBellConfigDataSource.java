package com.calverex.smart.android.camera.sdk.callback;

/**
 * The host's doorbell settings per device.
 */
public interface IDoorBellConfigDataSource {

    /** How long (seconds) a call of the device rings; defaultTimeOut when the host has no value. */
    int getDoorbellRingTimeOut(String devId, int defaultTimeOut);
}
