package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * A Matter device's place on a fabric as the cloud keeps it: the device, its fabric and node id,
 * and whether this app's fabric controls it (control false: shared from another fabric).
 */
public class DeviceNodeBean implements Serializable {
    public String devId;
    public long fabricId;
    public long nodeId;
    public boolean control;

    @Override
    public String toString() {
        return "DeviceNodeBean{devId='" + devId + "', fabricId=" + fabricId + ", nodeId=" + nodeId
                + ", control=" + control + '}';
    }
}
