/*
 * A mutable Serializable holder for one home, with a getter and a setter per field, including the
 * list of rooms. Implementing Cloneable is what lets clone's call to Object.clone succeed instead
 * of throwing CloneNotSupportedException.
 */
package com.calverex.smart.family.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One family (home) as the family pages show it.
 */
public class FamilyBean implements Serializable, Cloneable {
    /**
     * homeId is a long that is 0 until set.
     */
    private long homeId;
    private String familyName;
    private String address;
    private String background;
    private int familyStatus;
    /**
     * lat and lon start at 0.0, so an unset location has the same value as the point 0, 0.
     */
    private double lat;
    private double lon;
    private String inviteName;
    private String locationCity;
    /**
     * rooms is null until setRooms is called, and getRooms hands that null on to the caller.
     */
    private List<TRoomBean> rooms;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getFamilyStatus() {
        return familyStatus;
    }

    public void setFamilyStatus(int familyStatus) {
        this.familyStatus = familyStatus;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public List<TRoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<TRoomBean> rooms) {
        // The list is stored as given, not copied, so later changes the caller makes to it show
        // here too.
        this.rooms = rooms;
    }

    /** A copy of the bean (the lists are shared), taken before edits to tell later what changed. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field as it is. After a clone, adding to or removing from the
        // rooms list through either bean shows in both, while replacing the list with setRooms
        // affects only that one bean.
        return super.clone();
    }
}
