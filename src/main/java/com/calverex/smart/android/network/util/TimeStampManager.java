/*
 * Keeps one offset between the cloud clock and the local clock in a singleton: updateTimeStamp
 * sets it from a cloud time, and getCurrentTimeStamp adds it to the local clock and returns
 * seconds.
 */
package com.calverex.smart.android.network.util;

/**
 * The cloud's clock as seen from here: after {@link #updateTimeStamp(long)} with the cloud's time,
 * {@link #getCurrentTimeStamp()} gives the current cloud time in seconds.
 */
public class TimeStampManager {

    private static final TimeStampManager INSTANCE = new TimeStampManager();

    /**
     * Cloud time minus local time, in milliseconds.
     */
    private volatile long offsetMillis;

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    /**
     * The cloud's time, in seconds or (when above 10^11) milliseconds.
     */
    public void updateTimeStamp(long serverTime) {
        if (serverTime <= 0) {
            return;
        }
        // Values above 10^11 are taken as milliseconds, smaller ones as seconds, so 1700000000
        // becomes 1700000000000 ms.
        long serverMillis = serverTime > 100000000000L ? serverTime : serverTime * 1000L;
        offsetMillis = serverMillis - System.currentTimeMillis();
    }

    /**
     * The current cloud time in seconds.
     */
    public long getCurrentTimeStamp() {
        // Before any update the offset is 0, so this returns plain local time in seconds.
        return (System.currentTimeMillis() + offsetMillis) / 1000L;
    }
}
