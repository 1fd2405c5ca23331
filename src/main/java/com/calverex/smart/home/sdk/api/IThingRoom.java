/*
 * Declares edits on one room and never passes a room id, so each call acts on the room the
 * instance stands for; every edit reports through an IResultCallback.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/** One room: its name and the devices and groups in it. */
public interface IThingRoom {
    void updateRoom(String name, IResultCallback callback);

    /**
     * Single-device edits; moveDevGroupListFromRoom handles groups and several items at once.
     */
    void addDevice(String devId, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);

    /** Puts exactly the given devices and groups into this room. */
    void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback);
}
