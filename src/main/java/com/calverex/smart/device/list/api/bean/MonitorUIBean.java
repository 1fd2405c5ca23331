/*
 * Serializable UI record of one alarm event, holding a level code, a timestamp and a warning id.
 * Identity rests on the timestamp and warning id alone, so the level can change without affecting
 * equals or hashCode.
 */
package com.calverex.smart.device.list.api.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

public class MonitorUIBean implements Serializable {
    /**
     * 普通报警信息，通知服务器使用系统推送的信息，如是否宠物、陌生人、异常报警。
     * 识别监测
     */
    public static final int LEVEL_MONITORING = -1;

    /**
     * 弱提示类报警信息，通知服务器避免系统推送的信息
     */
    public static final int LEVEL_NOTIFY = 1;
    /**
     * 普通报警信息，通知服务器使用系统推送的信息
     */
    public static final int LEVEL_SLIGHT = 2;
    /**
     * 高级报警信息，通知服务器使用电话推送的信息
     */
    public static final int LEVEL_SERIOUS = 3;
    private static final long serialVersionUID = 1L;
    /**
     * New beans start at LEVEL_NOTIFY with timestamp -1 and warnId 0, so two freshly created beans
     * compare equal until one of those two fields is set.
     */
    private int level = LEVEL_NOTIFY;
    private long timestamp = -1L;
    private long warnId;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTimeStamp() {
        return timestamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timestamp = timeStamp;
    }

    public long getWarnId() {
        return warnId;
    }

    public void setWarnId(long wornId) {
        this.warnId = wornId;
    }

    /**
     * Accepts subclasses through instanceof and ignores level: a LEVEL_NOTIFY bean and a
     * LEVEL_SERIOUS bean with the same timestamp and warnId are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MonitorUIBean)) return false;
        MonitorUIBean that = (MonitorUIBean) o;
        return timestamp == that.timestamp &&
                Objects.equals(warnId, that.warnId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal beans produce equal hash
        // codes.
        return Objects.hash(timestamp, warnId);
    }

    @NonNull
    @Override
    public String toString() {
        return "MonitorUIBean{" +
                "level=" + level +
                ", timestamp=" + timestamp +
                ", wornId='" + warnId + '\'' +
                '}';
    }

}
