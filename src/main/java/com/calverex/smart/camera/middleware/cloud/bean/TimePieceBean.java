/*
 * Plain holder of one span's ints and an event flag; ordering by start time lets a list of pieces
 * be sorted into time-line order.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

/**
 * One piece of the cloud time line: a recorded span (start and end in seconds), the media prefix
 * that names its files, the play time and its type; event pieces come from an alarm.
 */
public class TimePieceBean implements Comparable<TimePieceBean> {

    private int startTime;
    private int endTime;
    private int prefix;
    private int playTime;
    private int type;
    private boolean event;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getPrefix() {
        return prefix;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEvent() {
        return event;
    }

    public void setEvent(boolean event) {
        this.event = event;
    }

    /** Earlier pieces first. */
    @Override
    public int compareTo(TimePieceBean other) {
        // Integer.compare rather than subtraction, which could overflow for far-apart values and
        // give the wrong sign. Equal starts compare as 0, so a stable sort such as
        // Collections.sort keeps their given order; end, type and event are not looked at.
        return Integer.compare(startTime, other.startTime);
    }

    @Override
    public String toString() {
        // prefix is not part of the text.
        return "TimeBean{start='" + startTime + "', end='" + endTime + "', playTime='" + playTime
                + "', type='" + type + "', event='" + event + "'}";
    }
}
