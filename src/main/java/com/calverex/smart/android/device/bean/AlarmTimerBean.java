/*
 * Serializable holder of one timer, with plain getters and setters that store values as given;
 * nothing checks the loops mask or the time text.
 */
package com.calverex.smart.android.device.bean;

import java.io.Serializable;

/**
 * One timer of a device: when it fires, on which days, and the data points it sets.
 */
public class AlarmTimerBean implements Serializable {
    private String timerId;
    /**
     * time is text, not a parsed clock value, so its format is whatever the source supplies.
     */
    private String time;
    /** seven characters, Sunday first, '1' for a day on which the timer repeats */
    private String loops;
    /**
     * Kept as received text; no data points are parsed here.
     */
    private String value;
    private int status;
    private String aliasName;

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }
}
