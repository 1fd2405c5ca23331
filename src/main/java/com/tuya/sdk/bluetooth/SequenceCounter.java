/*
 * Hands out sequence numbers from one process-wide counter. next is synchronized, so concurrent
 * callers never receive the same value between wraps.
 */
package com.tuya.sdk.bluetooth;

import java.security.SecureRandom;

/** Sequence numbers of mesh command packets: 24 bits, counting up from a random start, wrapping to 1. */
public final class SequenceCounter {
    private static final SequenceCounter INSTANCE = new SequenceCounter();

    private int value = new SecureRandom().nextInt(0xFFFF) + 1;

    private SequenceCounter() {
    }

    public static SequenceCounter getInstance() {
        return INSTANCE;
    }

    public synchronized int next() {
        // The start lies in 1 to 0xFFFF; after 0xFFFFFF the next value is 1, so 0 is never
        // returned.
        value = value >= 0xFFFFFF ? 1 : value + 1;
        return value;
    }
}
