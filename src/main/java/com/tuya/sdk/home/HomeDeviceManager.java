/*
 * Declares the device and group operations that can be performed on a home. Each call returns
 * nothing and reports completion or failure asynchronously through its callback; the room lookup
 * by name uses a room-result callback instead of the plain result callback.
 */
package com.tuya.sdk.home;

import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.io.File;
import java.util.List;

public interface HomeDeviceManager {

    void addDevice(String devId, IResultCallback callback);

    void addDevices(List<String> devIds, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);

    /**
     * Group and numeric device ids are boxed Long, while addDevice and removeDevice take String
     * ids, so callers must pass the id type that matches the call they use.
     */
    void removeGroup(Long groupId, IResultCallback callback);

    void updateIcon(File file, IResultCallback callback);

    void updateRoom(String roomId, IResultCallback callback);

    void sortDevicesByIds(List<Long> devList, IResultCallback callback);

    void removeDeviceById(Long devId, IResultCallback callback);

    void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> deviceAndGroupInRoomBeans, IResultCallback callback);

    /**
     * Unlike the other calls, this one takes the home id as an explicit parameter.
     */
    void queryRoomByName(String name, long homeId, IThingRoomResultCallback callback);

    void saveRoomInfo(Object obj, IResultCallback callback);

    void refreshDevices(IResultCallback callback);
}
