package com.calverex.smart.camera.middleware;

/**
 * Reports device online state, either with or without the device id.
 */
public interface StatusCallback {
    void onStatusChanged(boolean online, int n);

    void onStatusChanged(String devId, boolean online, int n);
}
