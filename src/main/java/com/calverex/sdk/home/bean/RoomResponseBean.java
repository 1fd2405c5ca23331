/*
 * Describes one room: its id, name, display order, background and icon URL, a sel flag, and the
 * list of device and group entries it contains. All of these are public fields with plain
 * accessors.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;

import java.util.List;

public class RoomResponseBean {

    public String background;
    public int displayOrder;
    public String iconUrl;
    public long id;
    public String name;
    /**
     * sel is a plain boolean flag that reads false until setSel or direct assignment changes it.
     */
    public boolean sel;

    public List<DeviceAndGroupInRoomBean> ids; // 房间中所有ids

    public String getBackground() {
        return background;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public List<DeviceAndGroupInRoomBean> getIds() {
        return ids;
    }

    public String getName() {
        return name;
    }

    public boolean isSel() {
        return sel;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to the caller's list show
     * up here.
     */
    public void setIds(List<DeviceAndGroupInRoomBean> ids) {
        this.ids = ids;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
