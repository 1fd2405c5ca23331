/*
 * Declares mesh group operations: adding devices, renaming the group, querying its members and
 * removing one device. Each operation reports through a callback, and an onDestroy hook takes no
 * arguments.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.blemesh.callback.ILocalQueryGroupDevCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface GroupDeviceManager {

    void addDevicesToGroup(String groupId, List<DeviceBean> devs, IResultCallback callback);

    void modifyGroupName(String groupId, String newName, IResultCallback callback);

    void queryGroupDevices(String groupId, final ILocalQueryGroupDevCallback callback);

    void removeDeviceFromGroup(String groupId, String devId, IResultCallback callback);

    void onDestroy();
}
