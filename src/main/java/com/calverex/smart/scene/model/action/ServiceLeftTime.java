package com.calverex.smart.scene.model.action;

import java.io.Serializable;

/**
 * Serializable record of a service package's expiry date, remaining count, status code and
 * description, held as plain fields with no conversion of units or codes.
 */
public class ServiceLeftTime implements Serializable {
    /**
     * Both longs read 0 until set, and this class does no time or count arithmetic on them.
     */
    private long expireDate;
    private long remainingTimes;
    private int packageStatus;
    private String packageDesc;

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public long getRemainingTimes() {
        return remainingTimes;
    }

    public void setRemainingTimes(long remainingTimes) {
        this.remainingTimes = remainingTimes;
    }

    public int getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(int packageStatus) {
        this.packageStatus = packageStatus;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }
}
