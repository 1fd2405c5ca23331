/*
 * Hands out per-MAC counters from one shared map under the instance lock. getCount returns one
 * more than the previous value for that MAC, and resetCount forgets the MAC so the next count
 * starts at 1.
 */
package com.tuya.sdk.bluetooth;

import java.util.HashMap;
import java.util.Map;

/**
 * Frame counter of each connected device, by mac: every packed request takes the next number, and a
 * new connection starts the count again.
 */
public final class KeyCounter {

    private static final KeyCounter INSTANCE = new KeyCounter();

    private final Map<String, Integer> counts = new HashMap<>();

    private KeyCounter() {
    }

    public static KeyCounter getInstance() {
        return INSTANCE;
    }

    /** The next number for mac: 1 for the first request after a reset. */
    public synchronized int getCount(String mac) {
        Integer current = counts.get(mac);
        // For example, three calls give 1, 2 and 3; after resetCount the next call gives 1 again.
        int next = current == null ? 1 : current + 1;
        counts.put(mac, next);
        return next;
    }

    public synchronized void resetCount(String mac) {
        counts.remove(mac);
    }
}
