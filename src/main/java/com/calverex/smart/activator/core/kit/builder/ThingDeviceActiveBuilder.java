/*
 * Mutable parameter object for starting device activation: the caller fills it with a Context, a
 * mode from ThingDeviceActiveModeEnum, network credentials, gateway and device ids, scan results,
 * a Matter payload and a listener, and the consumer reads them back through getters. Nothing here
 * validates values or depends on the order of setter calls; unset references stay null, relationId
 * stays 0 and timeOut keeps 100. Most setters return this for chaining, but those for pid,
 * securityConfig, deviceName, discoveryResult, matterPayload and subSearchBeans return void and
 * must be called as separate statements.
 */
package com.calverex.smart.activator.core.kit.builder;

import android.content.Context;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DiscoveryResult;

import java.util.List;

public class ThingDeviceActiveBuilder {

    private Context context;
    private ThingDeviceActiveModeEnum activeModel;
    /**
     * Primitive long, so it reads 0 rather than null until setRelationId is called.
     */
    private long relationId;
    private BlueMeshBean currentMeshBean;

    /**
     * Default returned by getTimeOut when setTimeOut is never called; setTimeOut stores any long
     * as given, including zero or negative values, without checking.
     */
    private long timeOut = 100;
    private String ssid;
    /**
     * Exposed under the names getPassword and setPassword, not under its own field name.
     */
    private String cipher;
    private String token;
    private String gwId;
    private String uuid;
    private String mac;
    private String installCode;
    private String subDevMac;
    private HgwBean hgwBean;
    private ScanDeviceBean scanDeviceBean;
    /**
     * The list setters keep the caller's list reference, so later changes the caller makes to that
     * list are visible through the getters.
     */
    private List<ThingActivatorScanDeviceBean> meshSearchBeans;
    private List<ThingActivatorScanDeviceBean> subSearchBeans;
    /**
     * Only stored here; this class never calls it, so activation events depend entirely on the
     * code that reads getListener.
     */
    private IThingDeviceActiveListener listener;
    private List<ThingActivatorScanDeviceBean> lightningSearchBeans;
    /**
     * Plain string list, unlike the three bean lists; it is likewise held by reference.
     */
    private List<String> devList;
    private String pid;
    private String groupType;
    private String devId;
    /**
     * Single scanned-device record, filled by setActivatorScanDeviceBean and kept apart from the
     * three list fields.
     */
    private ThingActivatorScanDeviceBean thingActivatorScanDeviceBean;
    private String securityConfig;
    private String deviceName;
    private SetupPayload matterPayload;

    public SetupPayload getMatterPayload() {
        return matterPayload;
    }

    public void setMatterPayload(SetupPayload matterPayload) {
        this.matterPayload = matterPayload;
    }

    /**
     * Declared among the accessors but an ordinary field like the others; it also appears in
     * toString.
     */
    private DiscoveryResult discoveryResult;

    public String getSecurityConfig() {
        return securityConfig;
    }

    public void setSecurityConfig(String securityConfig) {
        this.securityConfig = securityConfig;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public long getRelationId() {
        return relationId;
    }

    public BlueMeshBean getCurrentMeshBean() {
        return currentMeshBean;
    }


    public String getDevId() {
        return devId;
    }

    /**
     * Returns this, so calls such as setDevId(id).setGwId(gw) can be chained on one builder.
     */
    public ThingDeviceActiveBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public DiscoveryResult getDiscoveryResult() {
        return discoveryResult;
    }

    public void setDiscoveryResult(DiscoveryResult discoveryResult) {
        this.discoveryResult = discoveryResult;
    }

    public ThingDeviceActiveBuilder setCurrentMeshBean(BlueMeshBean currentMeshBean) {
        this.currentMeshBean = currentMeshBean;
        return this;
    }

    public String getGroupType() {
        return groupType;
    }

    public ThingDeviceActiveBuilder setGroupType(String groupType) {
        this.groupType = groupType;
        return this;
    }

    public ThingDeviceActiveBuilder setRelationId(long relationId) {
        this.relationId = relationId;
        return this;
    }

    public ThingActivatorScanDeviceBean getThingActivatorScanDeviceBean() {
        return thingActivatorScanDeviceBean;
    }

    /**
     * The setter name drops the Thing prefix used by getThingActivatorScanDeviceBean, though both
     * work on the same field.
     */
    public ThingDeviceActiveBuilder setActivatorScanDeviceBean(ThingActivatorScanDeviceBean bean) {
        this.thingActivatorScanDeviceBean = bean;
        return this;
    }

    public List<ThingActivatorScanDeviceBean> getLightningSearchBeans() {
        return lightningSearchBeans;
    }

    public ThingDeviceActiveBuilder setLightningSearchBeans(List<ThingActivatorScanDeviceBean> lightningSearchBeans) {
        this.lightningSearchBeans = lightningSearchBeans;
        return this;
    }

    public List<String> getDevList() {
        return devList;
    }

    public ThingDeviceActiveBuilder setDevList(List<String> devList) {
        this.devList = devList;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public ThingDeviceActiveBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getInstallCode() {
        return installCode;
    }

    public ThingDeviceActiveBuilder setInstallCode(String installCode) {
        this.installCode = installCode;
        return this;
    }

    public String getSubDevMac() {
        return subDevMac;
    }

    public ThingDeviceActiveBuilder setSubDevMac(String subDevMac) {
        this.subDevMac = subDevMac;
        return this;
    }

    public ScanDeviceBean getScanDeviceBean() {
        return scanDeviceBean;
    }

    public ThingDeviceActiveBuilder setScanDeviceBean(ScanDeviceBean scanDeviceBean) {
        this.scanDeviceBean = scanDeviceBean;
        return this;
    }

    public ThingDeviceActiveModeEnum getActiveModel() {
        return activeModel;
    }

    public ThingDeviceActiveBuilder setActiveModel(ThingDeviceActiveModeEnum activeModel) {
        this.activeModel = activeModel;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingDeviceActiveBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public ThingDeviceActiveBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getPassword() {
        return cipher;
    }

    public ThingDeviceActiveBuilder setPassword(String cipher) {
        this.cipher = cipher;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ThingDeviceActiveBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getGwId() {
        return gwId;
    }

    public ThingDeviceActiveBuilder setGwId(String gwId) {
        this.gwId = gwId;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public ThingDeviceActiveBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public ThingDeviceActiveBuilder setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
        return this;
    }

    public IThingDeviceActiveListener getListener() {
        return listener;
    }

    public ThingDeviceActiveBuilder setListener(IThingDeviceActiveListener listener) {
        this.listener = listener;
        return this;
    }

    public List<ThingActivatorScanDeviceBean> getMeshSearchBeans() {
        return meshSearchBeans;
    }

    public ThingDeviceActiveBuilder setMeshSearchBeans(List<ThingActivatorScanDeviceBean> meshSearchBeans) {
        this.meshSearchBeans = meshSearchBeans;
        return this;
    }

    public List<ThingActivatorScanDeviceBean> getSubSearchBeans() {
        return subSearchBeans;
    }

    /**
     * Unlike the neighbouring list setters, this returns void, so it ends any chain it is placed
     * in.
     */
    public void setSubSearchBeans(List<ThingActivatorScanDeviceBean> subSearchBeans) {
        this.subSearchBeans = subSearchBeans;
    }

    public String getMac() {
        return mac;
    }

    public ThingDeviceActiveBuilder setMac(String mac) {
        this.mac = mac;
        return this;
    }

    /**
     * Lists every field; String fields are wrapped in single quotes except securityConfig, while
     * the context, enum, beans and lists print through their own toString.
     */
    @Override
    public String toString() {
        return "ThingDeviceActiveBuilder{" +
                "context=" + context +
                ", activeModel=" + activeModel +
                ", relationId=" + relationId +
                ", currentMeshBean=" + currentMeshBean +
                ", timeOut=" + timeOut +
                ", ssid='" + ssid + '\'' +
                ", cipher='" + cipher + '\'' +
                ", token='" + token + '\'' +
                ", gwId='" + gwId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", mac='" + mac + '\'' +
                ", installCode='" + installCode + '\'' +
                ", subDevMac='" + subDevMac + '\'' +
                ", hgwBean=" + hgwBean +
                ", scanDeviceBean=" + scanDeviceBean +
                ", meshSearchBeans=" + meshSearchBeans +
                ", subSearchBeans=" + subSearchBeans +
                ", listener=" + listener +
                ", lightningSearchBeans=" + lightningSearchBeans +
                ", devList=" + devList +
                ", pid='" + pid + '\'' +
                ", groupType='" + groupType + '\'' +
                ", devId='" + devId + '\'' +
                ", thingActivatorScanDeviceBean=" + thingActivatorScanDeviceBean +
                ", securityConfig=" + securityConfig +
                ", deviceName='" + deviceName + '\'' +
                ", matterPayload=" + matterPayload +
                ", discoveryResult=" + discoveryResult +
                '}';
    }
}
