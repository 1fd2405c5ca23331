/*
 * Record of one connection attempt: the device id, the start time taken from
 * System.currentTimeMillis when of creates it, and a list of event strings that callers append to.
 */
package com.tuya.sdk.bluetooth;

import java.util.ArrayList;
import java.util.List;

/** One connection attempt of a device: its id, when it started and the events logged since. */
public class BleConnectRecord {
    public final String devId;
    public final long startTime;
    public final List<String> events = new ArrayList<>();

    private BleConnectRecord(String devId, long startTime) {
        this.devId = devId;
        this.startTime = startTime;
    }

    public static BleConnectRecord of(String devId) {
        return new BleConnectRecord(devId, System.currentTimeMillis());
    }
}
