package com.calverex.smart.sdk.api;

import com.calverex.smart.interior.device.IDeviceHardwareResponseListener;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The cached devices of the current home, and listeners for raw frames from devices on the LAN.
 */
public interface IThingDeviceListManager {
    DeviceBean getDev(String devId);

    /** The value of a device's dp, by dp code; null when unknown. */
    Object getDp(String devId, String dpCode);

    /** The sub-device of a gateway with the given node id; null when there is none. */
    DeviceBean getSubDeviceBeanByNodeId(String gwId, String nodeId);

    void registerDeviceHardwareResponseListener(int frameType, IDeviceHardwareResponseListener listener);

    void unRegisterDeviceHardwareResponseListener(IDeviceHardwareResponseListener listener);
}
