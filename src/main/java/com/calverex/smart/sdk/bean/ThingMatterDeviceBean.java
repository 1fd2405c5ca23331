/*
 * A Serializable cache record that ties a cloud device to its Matter identity: the fabric it is on
 * and its node id there, its uuid and product, how it joined, and which gateway it sits behind.
 * Apart from isThingMatter, which reads accessType, every member just stores or returns a field.
 * toString prints most of the fields for logs but leaves out the uuid.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.io.Serializable;

/**
 * A Matter device as the SDK keeps it in its cache: the cloud device id and product, the node on
 * its fabric, its uuid, how it joined (Wi-Fi, Thread, on-network), its gateway, whether this app's
 * fabric controls it, and its access type (0: the vendor's own Matter device, 1: third party).
 */
public class ThingMatterDeviceBean implements Serializable {
    private String devId;
    /**
     * A node id is unique only within its fabric, so nodeId and fabricId are read as a pair; both
     * stay 0 until set.
     */
    private long nodeId;
    private long fabricId;
    private String thingProductId;
    private String matterDevUuid;
    /**
     * A plain int, so values other than 0 and 1 are stored as given. isThingMatter treats every
     * non-zero value as not the vendor's own device.
     */
    private int accessType;
    /**
     * Null until set; toString then prints "null".
     */
    private MatterDeviceTypeEnum deviceTypeEnum;
    private String parentDevId;
    /**
     * Defaults to false, so a record built field by field counts as not controlled by this app's
     * fabric until it is set.
     */
    private boolean control;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public long getFabricId() {
        return fabricId;
    }

    public void setFabricId(long fabricId) {
        this.fabricId = fabricId;
    }

    public String getThingProductId() {
        return thingProductId;
    }

    public void setThingProductId(String thingProductId) {
        this.thingProductId = thingProductId;
    }

    public String getMatterDevUuid() {
        return matterDevUuid;
    }

    public void setMatterDevUuid(String matterDevUuid) {
        this.matterDevUuid = matterDevUuid;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public MatterDeviceTypeEnum getDeviceTypeEnum() {
        return deviceTypeEnum;
    }

    public void setDeviceTypeEnum(MatterDeviceTypeEnum deviceTypeEnum) {
        this.deviceTypeEnum = deviceTypeEnum;
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public void setParentDevId(String parentDevId) {
        this.parentDevId = parentDevId;
    }

    public boolean isControl() {
        return control;
    }

    public void setControl(boolean control) {
        this.control = control;
    }

    /** The vendor's own Matter device (accessType 0), as DeviceBean.isThingMatter tells it. */
    public boolean isThingMatter() {
        return accessType == 0;
    }

    @Override
    public String toString() {
        return "ThingMatterDeviceBean{devId='" + devId + "', nodeId=" + nodeId + ", fabricId=" + fabricId
                + ", thingProductId='" + thingProductId + "', accessType=" + accessType + ", deviceTypeEnum="
                + deviceTypeEnum + ", parentDevId='" + parentDevId + "', control=" + control + '}';
    }
}
