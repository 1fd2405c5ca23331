/*
 * Tracks one scan's flags, RSSI, found device and retry counters, with start and stop each limited
 * by MAX_ATTEMPTS.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;

public class ScanState {

    public boolean scanActive = false;
    public boolean found = false;
    public int rssi = 0;
    public int retryCount = 0;
    public int stopCount = 0;
    public int startCount = 0;
    public SigMeshSearchDeviceBean searchDevice;
    public static final int MAX_ATTEMPTS = 1;

    public boolean canStart() {
        // With MAX_ATTEMPTS 1, startCount 0 allows a start; after markStarted, startCount is 1 and
        // starting is refused.
        return startCount < MAX_ATTEMPTS;
    }

    public void markStarted() {
        startCount++;
    }

    public boolean canStop() {
        return stopCount < MAX_ATTEMPTS;
    }

    public void markStopped() {
        stopCount++;
    }

}
