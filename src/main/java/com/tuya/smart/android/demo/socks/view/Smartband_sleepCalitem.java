/*
 * Carries one sleep span as plain immutable values that the chart reads through the getters;
 * nothing is parsed or checked when an item is built.
 */
package com.tuya.smart.android.demo.socks.view;

import java.io.Serializable;

/**
 * One span of the sleep chart: its start and end ("yyyy-MM-dd HH:mm:ss") and its sleep status
 * (SockActivity: 0 none, 1 deep, 2 light, 3 awake; 4 a span measured under the arm). Serializable,
 * so the list can go to the full-screen chart in an intent.
 */
public class Smartband_sleepCalitem implements Serializable {
    private final String startTime;
    private final String endTime;
    /**
     * Any int is kept, because the constructor checks no range, so code that reads a value outside
     * the listed statuses must handle it itself.
     */
    private final int status;

    public Smartband_sleepCalitem(String startTime, String endTime, int status) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }
}
