/*
 * Lists the sub-devices of one gateway and hands them back through the callback as DeviceBean
 * objects.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * A gateway device and its sub-devices.
 */
public interface IThingGateway {
    void getSubDevList(IThingDataCallback<List<DeviceBean>> callback);
}
