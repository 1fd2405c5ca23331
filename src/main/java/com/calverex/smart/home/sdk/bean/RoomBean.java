/*
 * Mutable room record. id, name, background and displayOrder describe the room, the device and
 * group lists hold its contents, and sel is a flag used only on the UI side. Both lists are stored
 * and returned by reference, so edits through either side change the room, and they stay null
 * until set.
 */
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import java.util.List;

/** A room of a home: its name, background, order and the devices and groups in it. */
public class RoomBean {
    private long roomId;
    private String name;
    private String background;
    /**
     * Only stored; this bean never sorts by it, so any ordering is up to whoever uses the list of
     * rooms.
     */
    private int displayOrder;
    private List<DeviceBean> deviceList;
    private List<GroupBean> groupList;
    /** Marked in a room picker (the room a device is in); not part of the cloud data. */
    private boolean sel;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }

    public boolean isSel() {
        return sel;
    }

    /**
     * The only way sel changes; it starts false, so a fresh room reads as not selected.
     */
    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
