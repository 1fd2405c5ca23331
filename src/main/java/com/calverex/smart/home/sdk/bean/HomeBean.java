/*
 * Mutable snapshot of one home: scalar details, the user's role and status, and four lists of
 * rooms, devices, groups and shared devices. Every setter stores the reference it receives and
 * every getter returns the field itself. A list handed in or read out is therefore the same object
 * the bean holds, and editing it changes the home. Lists that were never set stay null, not empty.
 */
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import java.util.List;

/** A home with its place, the user's role and status in it, its rooms, devices and groups. */
public class HomeBean {
    private long homeId;
    private String name;
    private String geoName;
    /**
     * Longitude and latitude are plain doubles that also read 0.0 when unset, so a home at 0.0,
     * 0.0 cannot be told from one with no place set.
     */
    private double lon;
    private double lat;
    private String background;
    /**
     * role and homeStatus are raw int codes with no range check.
     */
    private int role;
    private int homeStatus;
    private String inviteName;
    /**
     * Each RoomBean carries its own device and group lists, separate from deviceList and groupList
     * below, and this bean does nothing to keep them in step.
     */
    private List<RoomBean> rooms;
    private List<DeviceBean> deviceList;
    private List<GroupBean> groupList;
    private List<DeviceBean> sharedDeviceList;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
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

    public List<DeviceBean> getSharedDeviceList() {
        return sharedDeviceList;
    }

    public void setSharedDeviceList(List<DeviceBean> sharedDeviceList) {
        this.sharedDeviceList = sharedDeviceList;
    }
}
