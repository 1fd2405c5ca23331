/*
 * Mutable holder that pairs a device id with an integer connection status. It is set in one step
 * by the constructor, and each field can then be read or overwritten through its accessors.
 */
package com.tuya.smart.interior.device.confusebean;

public class MQ_1_ConnectStatusChangeBean {

    private int connectStatus;
    private String devId;

    public MQ_1_ConnectStatusChangeBean(int connectStatus, String devId) {
        this.connectStatus = connectStatus;
        this.devId = devId;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public String toString() {
        // Debug text only; devId is shown in quotes, and a null id prints as 'null'.
        return "MQ_1_ConnectStatusChangeBean{" +
                "connectStatus=" + connectStatus +
                ", devId='" + devId + '\'' +
                '}';
    }
}
