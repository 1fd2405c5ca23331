/*
 * Declares room operations whose outcome is reported asynchronously through a callback rather than
 * a return value.
 */
package com.calverex.sdk.home;

import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.io.File;
import java.util.List;

public interface RoomManager {
    void addRooms(List<String> rooms, IResultCallback callback);

    void updateRoomOrder(Object order, IResultCallback callback);

    void clearRooms(IResultCallback callback);

    /**
     * addRoom alone uses IThingRoomResultCallback, so implementations can hand back a room result,
     * while every other operation only signals success or failure.
     */
    void addRoom(String name, long id, IThingRoomResultCallback callback);

    void removeRoom(Long id, IResultCallback callback);

    void updateRoom(String name, IResultCallback callback);

    void updateIcon(File icon, IResultCallback callback);

    /**
     * The order of roomIds in the list carries the requested ordering.
     */
    void sortRooms(List<Long> roomIds, IResultCallback callback);

    void addDevice(String devId, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);

    void removeGroup(Long groupId, IResultCallback callback);

    void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> devGroupList, IResultCallback callback);
}
