/*
 * Holds one do-not-disturb rule as a mutable bean with getters and setters and no checks, so any
 * text is accepted for the times, the loops and the device list. The id defaults to 0 and the
 * strings default to null until set. allDevIds and devIds are stored independently, and nothing
 * here reconciles them when both are set.
 */
package com.tuya.smart.sdk.bean.message;

/**
 * A do-not-disturb period of the device alarms: from startTime to endTime ("HH:mm") on the days of
 * loops (seven '0'/'1', Sunday first), for the devices of devIds (a JSON array) or all devices.
 */
public class DeviceAlarmNotDisturbVO {
    private long id;
    private String startTime;
    private String endTime;
    private String loops;
    private String devIds;
    private boolean allDevIds;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getDevIds() {
        return devIds;
    }

    public void setDevIds(String devIds) {
        this.devIds = devIds;
    }

    public boolean isAllDevIds() {
        return allDevIds;
    }

    public void setAllDevIds(boolean allDevIds) {
        this.allDevIds = allDevIds;
    }
}
