/*
 * Immutable event wrapping the room list; the list is stored as given, not copied, so later
 * changes made by its owner show through.
 */
package com.tuya.smart.android.demo.family.event;

import com.calverex.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * The rooms of the current home, as last loaded.
 */
public class EventCurrentRoom {
    private final List<RoomBean> roomBeans;

    public EventCurrentRoom(List<RoomBean> roomBeans) {
        this.roomBeans = roomBeans;
    }

    public List<RoomBean> getRoomBeans() {
        return roomBeans;
    }
}
