/*
 * Declares the callbacks a room-management screen exposes: a Context, tip display by string
 * resource, room lists with or without their HomeBean, and success flags for adding, removing by
 * position and renaming a room.
 */
package com.tuya.smart.android.demo.family.activity;

import android.content.Context;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;

import java.util.List;

public interface IRoomManageView {
    Context getContext();
    void addRoom(boolean success,RoomBean bean);
    void showTips(int stringRes);
    void setRoomData(List<RoomBean> list);
    void setRoomData(List<RoomBean> list , HomeBean homeBean);
    void removeRoom(boolean success,int position);
    void reRoomName(boolean success,String oldName);
}
