/*
 * Declares two boolean queries on devices: one takes a device bean, the other a home id paired
 * with a device id.
 */
package com.calverex.smart.commonbiz.api.ipc;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IIPCSubDevDisplayManager {
    boolean isIpcSubDev(DeviceBean deviceBean);
    boolean getIpcSubDevDisplay(Long homeId, String devId);
}
