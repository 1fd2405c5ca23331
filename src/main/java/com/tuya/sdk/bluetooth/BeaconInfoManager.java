/*
 * Process-wide singleton that maps a normalised mac to the next sequence number for that beacon.
 * key removes colons and upper-cases the mac, so "aa:bb:cc" and "AABBCC" share one entry. The map
 * is concurrent, so calls may come from any thread.
 */
package com.tuya.sdk.bluetooth;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What is known of each beacon device, by its raw mac (no colons, upper case): the sequence number
 * that the next request to it uses.
 */
public class BeaconInfoManager {

    private static final BeaconInfoManager INSTANCE = new BeaconInfoManager();

    private final Map<String, Long> sequenceNumbers = new ConcurrentHashMap<>();

    public static BeaconInfoManager getInstance() {
        return INSTANCE;
    }

    private static String key(String mac) {
        return mac == null ? "" : mac.replace(":", "").toUpperCase();
    }

    /** Starts keeping the info of a newly added beacon device (its sequence numbers start at 0). */
    public void requestInfo(String rawMac) {
        // putIfAbsent keeps a number that is already known, so calling it again for a known device
        // does not reset it to 0.
        sequenceNumbers.putIfAbsent(key(rawMac), 0L);
    }

    /** The device said which sequence number it expects next. */
    public void updateSequenceNumber(String mac, long sequenceNumber) {
        sequenceNumbers.put(key(mac), sequenceNumber);
    }
}
