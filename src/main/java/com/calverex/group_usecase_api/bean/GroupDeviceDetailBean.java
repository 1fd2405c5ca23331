/*
 * Pairs a candidate device with a flag telling whether its id is among the group's saved members;
 * both values are fixed at construction.
 */
package com.calverex.group_usecase_api.bean;

import com.calverex.smart.sdk.bean.DeviceBean;

/** A device that may join the group, and whether it is in the group now. */
public class GroupDeviceDetailBean {
    private final DeviceBean deviceBean;
    private final boolean checked;

    public GroupDeviceDetailBean(DeviceBean deviceBean, boolean checked) {
        this.deviceBean = deviceBean;
        this.checked = checked;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public boolean isChecked() {
        return checked;
    }
}
