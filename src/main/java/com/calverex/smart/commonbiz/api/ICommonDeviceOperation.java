/*
 * Declares the two device operations shared with the device service: removing a mixed list of
 * devices and groups with one callback, and dismissing a group whose id is given as a String.
 */
package com.calverex.smart.commonbiz.api;

import com.calverex.smart.commonbiz.api.callback.IDeviceRemovedResultCallback;
import com.calverex.smart.commonbiz.bean.DeviceRemovedBean;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ICommonDeviceOperation {
    void removeDeviceAndGroup(List<DeviceRemovedBean> deviceList, IDeviceRemovedResultCallback callback);
    void dismissGroup(String groupIdStr, IResultCallback callback);
}
