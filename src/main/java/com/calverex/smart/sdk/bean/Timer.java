/*
 * A Serializable timer record with one derived read: isOpen maps the int status to a boolean,
 * while setStatus and getStatus work on the raw number. The dp value stays JSON text and loops
 * stays a string, so parsing either is left to callers.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * One timer of a device: when (time "HH:mm", repeat rule loops), the dps it sends (value, JSON
 * text), its name (remark), on or off (status 1/0) and whether it pushes a notice (appPush).
 */
public class Timer implements Serializable {
    private String timerId;
    /**
     * Stored as given, with no check of its form.
     */
    private String loops;
    private String time;
    private String value;
    private String remark;
    /**
     * Only 1 counts as on: status 0, 2 or -1 all make isOpen false, and a new Timer starts off.
     */
    private int status;
    private boolean appPush;

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** True when the timer is on (status 1). */
    public boolean isOpen() {
        return status == 1;
    }

    public boolean isAppPush() {
        return appPush;
    }

    public void setAppPush(boolean appPush) {
        this.appPush = appPush;
    }
}
