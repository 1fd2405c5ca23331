/*
 * Plain state of one call, passed to the ThingSmartDoorBellObserver callbacks. A new model has all
 * three state flags false. Nothing here ties the flags together or stops two of them being true at
 * once, so whoever updates the call must set the right one.
 */
package com.calverex.smart.android.camera.sdk.bean;

/**
 * One doorbell call: the device, its type, the message id that names the call, when it started
 * (ms), the channel (cid) of a sub-device, and its state.
 */
public class ThingDoorBellCallModel {

    private String type;
    private String devId;
    private String messageId;
    /**
     * Milliseconds; 0 until set.
     */
    private long time;
    private String cid;
    /**
     * True when this phone answered; answeredByOther marks an answer on another phone, which
     * observers learn of through doorBellCallDidAnsweredByOther.
     */
    private boolean answeredBySelf;
    private boolean answeredByOther;
    /**
     * Holds only the cancel state; whether the ring timed out is not kept here but passed as
     * isTimeOut to doorBellCallDidCanceled.
     */
    private boolean canceled;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public boolean isAnsweredBySelf() {
        return answeredBySelf;
    }

    public void setAnsweredBySelf(boolean answeredBySelf) {
        this.answeredBySelf = answeredBySelf;
    }

    public boolean isAnsweredByOther() {
        return answeredByOther;
    }

    public void setAnsweredByOther(boolean answeredByOther) {
        this.answeredByOther = answeredByOther;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public String toString() {
        // Prints every field, for logs.
        return "ThingDoorBellCallModel{type='" + type + "', devId='" + devId + "', messageId='" + messageId
                + "', time=" + time + ", cid='" + cid + "', answeredBySelf=" + answeredBySelf
                + ", answeredByOther=" + answeredByOther + ", canceled=" + canceled + '}';
    }
}
