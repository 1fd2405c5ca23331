/*
 * Device access the camera SDK goes through: getDeviceBean, getDp and getSubDeviceBeanByNodeId
 * return directly, while queryDev answers through a callback.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Device operations that the camera SDK needs from the home SDK.
 */
public interface IThingIPCDevice {

    DeviceBean getDeviceBean(String devId);

    Object getDp(String devId, String dpCode);

    /**
     * Finds a sub-device of devId by its node id.
     */
    DeviceBean getSubDeviceBeanByNodeId(String devId, String nodeId);

    void queryDev(String devId, IThingDataCallback<DeviceBean> iThingDataCallback);
}
