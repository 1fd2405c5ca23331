/*
 * Holds the device list, filled by its setter. getSuccessDevices returns the stored field as is,
 * which is null until set.
 */
package com.tuya.smart.interior.config.bean;

import com.calverex.smart.interior.device.bean.DeviceRespBean;

import java.util.List;

/** The cloud's answer to a device list request by pairing token: the devices paired with it. */
public class ConfigDevResp {
    /**
     * Each entry is one device that finished pairing under the token.
     */
    private List<DeviceRespBean> successDevices;

    public List<DeviceRespBean> getSuccessDevices() {
        return successDevices;
    }

    public void setSuccessDevices(List<DeviceRespBean> successDevices) {
        this.successDevices = successDevices;
    }
}
