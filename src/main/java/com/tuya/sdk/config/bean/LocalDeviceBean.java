/*
 * Plain data holder for one device's record: identifiers, keys, product and schema data,
 * timestamps, group membership and time-zone settings. Every field is public and also has a getter
 * and setter that read or write it directly, with no checks. toString prints all of them for
 * logging.
 */
package com.tuya.sdk.config.bean;

import com.calverex.smart.sdk.bean.ProductBean;

import java.util.Arrays;

/**
 * After the no-argument constructor, numeric fields are 0, resetFactory is false and every
 * reference is null until set.
 */
public class LocalDeviceBean {
    /**
     * activeTime, gmtCreate and gmtModified are raw longs; nothing here converts or compares them.
     */
    public long activeTime;
    public int capability;
    /**
     * devId, id and uuid are stored separately, and no accessor derives one from another.
     */
    public String devId;
    /**
     * Declared with C-style brackets but is simply an int array; the setter stores the given array
     * and the getter returns the same object, so changes to it by a caller show through in this
     * bean.
     */
    public int dstIntervals[];
    public long gmtCreate;
    public long gmtModified;
    public String groupId;
    public String groupType;
    public String hotspotName;
    public String icon;
    public String id;
    public String lang;
    public String localKey;
    public String name;
    public String productId;
    public boolean resetFactory;
    public String runtimeEnv;
    public String schemaId;
    /**
     * Holds a reference to the product's nested schema object, so it is shared, not copied, and
     * toString prints it via that object's own toString.
     */
    public ProductBean.SchemaInfo schemaInfo;
    public String secKey;
    public int status;
    /**
     * The time-zone data spans three strings plus dstIntervals; the bean keeps each as given and
     * never checks that they agree.
     */
    public String stdTimeZone;
    public String timeZone;
    public String timeZoneId;

    public String uid;
    public String uuid;

    public LocalDeviceBean() {
    }

    public long getActiveTime() {
        return this.activeTime;
    }

    public int getCapability() {
        return this.capability;
    }

    public String getDevId() {
        return this.devId;
    }

    public int[] getDstIntervals() {
        return this.dstIntervals;
    }

    public long getGmtCreate() {
        return this.gmtCreate;
    }

    public long getGmtModified() {
        return this.gmtModified;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getGroupType() {
        return this.groupType;
    }

    public String getHotspotName() {
        return this.hotspotName;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    public String getLang() {
        return this.lang;
    }

    public String getLocalKey() {
        return this.localKey;
    }

    public String getName() {
        return this.name;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getRuntimeEnv() {
        return this.runtimeEnv;
    }

    public String getSchemaId() {
        return this.schemaId;
    }

    public ProductBean.SchemaInfo getSchemaInfo() {
        return this.schemaInfo;
    }

    public String getSecKey() {
        return this.secKey;
    }

    public int getStatus() {
        return this.status;
    }

    public String getStdTimeZone() {
        return this.stdTimeZone;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public String getTimeZoneId() {
        return this.timeZoneId;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * The boolean uses the "is" prefix, so bean-style tools see a property named resetFactory
     * alongside the setter.
     */
    public boolean isResetFactory() {
        return this.resetFactory;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDstIntervals(int[] dstIntervals) {
        this.dstIntervals = dstIntervals;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setResetFactory(boolean resetFactory) {
        this.resetFactory = resetFactory;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public void setSchemaInfo(ProductBean.SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    public void setSecKey(String secKey) {
        this.secKey = secKey;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStdTimeZone(String stdTimeZone) {
        this.stdTimeZone = stdTimeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Fields appear in declaration order. Strings are wrapped in single quotes, so a null devId
     * prints as devId='null'. The array goes through Arrays.toString, giving "null" for a null
     * array or, for example, "[0, 3600]" for a two-element one.
     */
    public String toString() {
        return "LocalDeviceBean{activeTime=" + this.activeTime + ", capability=" + this.capability + ", devId='" + this.devId + '\'' + ", dstIntervals=" + Arrays.toString(this.dstIntervals) + ", gmtCreate=" + this.gmtCreate + ", gmtModified=" + this.gmtModified + ", groupId='" + this.groupId + '\'' + ", groupType='" + this.groupType + '\'' + ", hotspotName='" + this.hotspotName + '\'' + ", icon='" + this.icon + '\'' + ", id='" + this.id + '\'' + ", lang='" + this.lang + '\'' + ", localKey='" + this.localKey + '\'' + ", name='" + this.name + '\'' + ", productId='" + this.productId + '\'' + ", resetFactory=" + this.resetFactory + ", runtimeEnv='" + this.runtimeEnv + '\'' + ", schemaId='" + this.schemaId + '\'' + ", schemaInfo=" + this.schemaInfo + ", secKey='" + this.secKey + '\'' + ", status=" + this.status + ", stdTimeZone='" + this.stdTimeZone + '\'' + ", timeZone='" + this.timeZone + '\'' + ", timeZoneId='" + this.timeZoneId + '\'' + ", uid='" + this.uid + '\'' + ", uuid='" + this.uuid + '\'' + '}';
    }
}
