/*
 * Serializable data holder for one cloud group record: setters store values exactly as given and
 * getters return them, with nothing checked or converted. Until set, numbers are 0, share is false
 * and the strings and devIds are null. Serialization needs every value held here to serialize,
 * including the List implementation passed to setDevIds.
 */
package com.calverex.smart.interior.device.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One group of devices as the cloud lists it (the home's groups and the groups shared with the
 * user), with where it sits in the home (mesh, local id, display orders).
 */
public class GroupRespBean implements Serializable {

    private long id;
    private String name;
    private String productId;
    private String meshId;
    private String localId;
    /**
     * True for a group that is shared with the user rather than owned by the home (see the class
     * comment).
     */
    private boolean share;
    /**
     * This is a separate value from homeDisplayOrder, and the two are kept apart. Sorting by one
     * leaves the other untouched.
     */
    private int displayOrder;
    private int homeDisplayOrder;
    private long resptime;
    /** 0: a group of Wi-Fi devices, 3: a mesh group. */
    private int groupType;
    /**
     * This field is null until setDevIds is called. The list is kept by reference, so later
     * changes to the caller's list show through getDevIds.
     */
    private List<String> devIds;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /** The devices in the group. */
    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }
}
