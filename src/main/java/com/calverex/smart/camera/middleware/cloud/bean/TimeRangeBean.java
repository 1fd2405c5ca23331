/*
 * Holds one time range as int start and end values, with a description, snapshot URL, selection
 * status and a list of AIEventBean items. Fields are only stored and returned, and the setters
 * accept any values.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

import java.util.List;

public class TimeRangeBean  {

    private int startTime;
    private int endTime;
    private String describe;

    /**
     * New ranges start UN_SELECT. This STATUS is its own nested enum, so CloudDayBean.STATUS
     * values cannot be assigned here.
     */
    private STATUS status = STATUS.UN_SELECT;

    private String snapshotUrl;

    public List<AIEventBean> getAiDetectList() {
        return aiDetectList;
    }

    public void setAiDetectList(List<AIEventBean> aiDetectList) {
        this.aiDetectList = aiDetectList;
    }

    /**
     * Null until setAiDetectList is called; the setter keeps the list reference it is given.
     */
    private List<AIEventBean> aiDetectList;

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    private int v;

    public enum STATUS {
        SELECT,
        UN_SELECT
    }
}
