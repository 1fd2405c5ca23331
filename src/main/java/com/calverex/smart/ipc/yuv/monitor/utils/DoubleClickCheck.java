/*
 * Rate-limits taps by remembering the time of the last accepted call. The method is synchronized,
 * so two threads cannot both pass within one interval.
 */
package com.calverex.smart.ipc.yuv.monitor.utils;

/**
 * Lets one double tap through per interval: isValid() is true when at least the interval has
 * passed since the last call that returned true.
 */
public class DoubleClickCheck {

    private final long intervalMs;
    private long lastValid = -1;

    public DoubleClickCheck(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public synchronized boolean isValid() {
        long now = System.currentTimeMillis();
        // -1 marks that no call has been accepted yet. With an interval of 500, a call at 1000 is
        // true, at 1300 false and at 1500 true.
        if (lastValid >= 0 && now - lastValid < intervalMs) {
            return false;
        }
        lastValid = now;
        return true;
    }
}
