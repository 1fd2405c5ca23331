/*
 * Holds one device's ACL sync outcome, a numeric status and whether the ACL limit was exceeded,
 * and aclSyncComplete reduces the status to a single done check.
 */
package com.calverex.smart.device.list.api.bean;

public class AclSyncStatus {
    private String deviceId;
    // 0未同步，1同步完成，-1同步失败
    private int syncStatus;
    // 是否超过acl上限
    private boolean overLimit;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public boolean isOverLimit() {
        return overLimit;
    }

    public void setOverLimit(boolean overLimit) {
        this.overLimit = overLimit;
    }

    /**
     * Only status 1 counts as complete; the default 0, the failure value -1 and any other number
     * all return false.
     */
    public boolean aclSyncComplete() {
        return syncStatus == 1;
    }

    @Override
    public String toString() {
        return "AclSyncStatus{" +
                "deviceId='" + deviceId + '\'' +
                ", syncStatus=" + syncStatus +
                ", overLimit=" + overLimit +
                '}';
    }

}
