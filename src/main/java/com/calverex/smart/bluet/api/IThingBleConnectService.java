/*
 * Declares a connection service driven by device id strings: an application-create hook, connect
 * and console enter and exit calls, and a device-list hand-off. The continuous-connect pair is
 * deprecated.
 */
package com.calverex.smart.bluet.api;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IThingBleConnectService {

    void onApplicationCreate();

    void takeConnectToDevice(String devId);

    void enterDeviceConsole(String devId);

    void exitDeviceConsole(String devId);

    void displayDeviceList(List<DeviceBean> deviceBeans);

    @Deprecated
    void addContinuousConnectDevice(String devId);

    @Deprecated
    void removeContinuousConnectDevice(String devId);

}
