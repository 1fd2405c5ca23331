/*
 * Same shape as DeviceAndGroupInHomeBean but with fields named id and type; nothing validates
 * either, and an unset type reads 0.
 */
package com.calverex.smart.home.sdk.bean;

/** A device or group placed in a room: its id and its type (BizParentTypeEnum). */
public class DeviceAndGroupInRoomBean {
    private String id;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
