/*
 * Groups one task's timers under its name and always holds them as an ArrayList.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The timers of one task (category) of a device.
 */
public class TimerTask implements Serializable {
    private String taskName;
    private ArrayList<Timer> timerList;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public ArrayList<Timer> getTimerList() {
        return timerList;
    }

    public void setTimerList(List<Timer> timerList) {
        // An ArrayList is kept as the same instance, so the caller's later changes show here. Any
        // other list is copied, and null stays null.
        this.timerList = timerList == null || timerList instanceof ArrayList
                ? (ArrayList<Timer>) timerList : new ArrayList<>(timerList);
    }
}
