/*
 * Holds one home's fields exactly as the cloud's JSON carries them, through plain getters and
 * setters, with its rooms as RoomResponseBean items. Nothing is checked or derived here.
 */
package com.calverex.sdk.home.bean;

import java.util.List;

/** A home as the cloud returns it (HomeBeanConverter turns it into a HomeBean). */
public class HomeResponseBean {
    /**
     * Primitive fields stay 0 when the answer leaves them out, so a missing gid reads as 0.
     */
    private long gid;
    private String name;
    private String geoName;
    /**
     * lon and lat default to 0.0 when absent, and that cannot be told apart from a real position
     * at 0, 0.
     */
    private double lon;
    private double lat;
    private String background;
    private String nickName;
    private int dealStatus;
    private int role;
    /**
     * Null when the answer carries no rooms, so callers must check before iterating.
     */
    private List<RoomResponseBean> rooms;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public List<RoomResponseBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomResponseBean> rooms) {
        this.rooms = rooms;
    }
}
