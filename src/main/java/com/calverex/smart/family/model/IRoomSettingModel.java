/*
 * Room settings: loads the devices of a room into a supplied list, saves which devices are and are
 * not linked, and renames a room.
 */
package com.calverex.smart.family.model;

import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.TRoomBean;

import java.util.ArrayList;
import java.util.List;

public interface IRoomSettingModel {
    void getRoomDevice(TRoomBean roomBean, long homeId, ArrayList<DeviceInRoomBean> mList);

    void save(long homeId, List<DeviceInRoomBean> relationDevice, List<DeviceInRoomBean> unRelationDevice);

    void updateRoom(TRoomBean roomBean, String name);
}
