/*
 * Stores a group's properties as plain fields with getters and setters; the only logic is
 * getDeviceNum, which counts members from whichever member list is present. The group's devices
 * can be held in two ways, as ids in devIds or as full DeviceBean objects in deviceBeans, and
 * either or both may be null.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of devices of one product that is controlled as one (a Wi-Fi group, a Zigbee group or a mesh group).
 */
public class GroupBean implements Serializable {
    private long id;
    private String name;
    private String iconUrl;
    private String productId;
    private String category;
    private int displayOrder;
    private int homeDisplayOrder;
    /**
     * type and groupType are two separate ints with no relation shown here; both read 0 until set.
     */
    private int type;
    private int groupType;
    private String localId;
    private String meshId;
    private String pv;
    private boolean share;
    private boolean standard;
    /**
     * Nothing keeps devIds and deviceBeans in step; setting one leaves the other as it was.
     */
    private List<String> devIds;
    /**
     * Holds the list given to setDeviceBeans by reference, and the getter hands back that same
     * list, so changes made through it change the count.
     */
    private List<DeviceBean> deviceBeans;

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }

    public void setDeviceBeans(List<DeviceBean> deviceBeans) {
        this.deviceBeans = deviceBeans;
    }

    /** The number of devices in the group, or -1 when the group's devices are not known. */
    public int getDeviceNum() {
        // deviceBeans wins when present: with 3 beans and 5 ids the answer is 3. Only when it is
        // null does devIds count, and -1 is kept apart from an empty list, which gives 0.
        if (deviceBeans != null) {
            return deviceBeans.size();
        }
        return devIds == null ? -1 : devIds.size();
    }

}
