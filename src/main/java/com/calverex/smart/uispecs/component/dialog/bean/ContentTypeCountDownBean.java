/*
 * Holds the state of a countdown content: the current, maximum and minimum time, whether counting
 * runs or should start, and the first time value ever set.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

public class ContentTypeCountDownBean extends AbsContentTypeViewBean {
    /**
     * The times default to -1; first stays 0 until setTime is called for the first time.
     */
    private int time = -1, maxTime = -1, minTime = -1, first;
    private boolean isCounting = false, needStartCounting = true, isFirst = true;

    public boolean isCounting() {
        return isCounting;
    }

    public void setIsCounting(boolean isCounting) {
        this.isCounting = isCounting;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
        // Only the first call records first, so setTime(30) followed by setTime(10) leaves time at
        // 10 and first at 30.
        if (isFirst) {
            first = time;
            isFirst = false;
        }
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public boolean isNeedStartCounting() {
        return needStartCounting;
    }

    public void setNeedStartCounting(boolean needStartCounting) {
        this.needStartCounting = needStartCounting;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public int getFirst() {
        return first;
    }
}
