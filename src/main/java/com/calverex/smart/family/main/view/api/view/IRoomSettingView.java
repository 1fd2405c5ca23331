/*
 * Callbacks for one room's settings. updateData takes in-room devices and other devices, the same
 * pair of lists RoomSettingAdapter.notifyDataChange accepts.
 */
package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.bean.DeviceInRoomBean;

import java.util.List;

public interface IRoomSettingView {
    void updateData(List<DeviceInRoomBean> inRoomList, List<DeviceInRoomBean> toInRoomList);

    void updateRoomSuc(String roomName);

    void saveSuc();

    void saveError(String errorCode, String errorMsg);
}
