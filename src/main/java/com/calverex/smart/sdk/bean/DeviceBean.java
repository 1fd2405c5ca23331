/*
 * Carries one device's state between the cloud data, the SDK and the app, mostly as plain
 * properties with matching getters and setters. Several getters derive their answer instead of
 * returning a field: the id to talk to, the category and the category code fall back to devId or
 * to the attached ProductBean, and getSchemaMap reads the product's parsed schema. The transport
 * list and the per-transport online map start empty, and their setters never store null, so
 * addCommunicationMode and the protocol checks use them without null tests. Every protocol check
 * is a membership test on communicationModes, combined with parentId, nodeId or accessType where
 * the check says so.
 */
package com.calverex.smart.sdk.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.interior.device.bean.CommunicationEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A device of a home as the SDK hands it out: identity, product, data point values (dps) and
 * online state. The transports it speaks are kept as {@link CommunicationEnum} type codes in
 * communicationModes (e.g. BLE, SIGMESH, LAN, MQTT); the protocol checks (isSigMesh,
 * isSingleBle, isSigMeshWifi, ...) read them. Online state per transport is kept in
 * communicationOnline; the cloud state is its MQTT entry.
 */
public class DeviceBean implements Serializable {
    public String devId;
    public String name;
    public String iconUrl;
    public String productId;
    public String uuid;
    public String localKey;
    public String mac;
    public String ip;
    public String meshId;
    public String nodeId;
    public String devKey;
    public String ownerId;
    public String pv;
    public String verSw;
    public String timezoneId;
    public String uiName;
    public String appRnVersion;
    public int accessType;
    public int displayOrder;
    public int homeDisplayOrder;
    public int zigBeeBleSubEnableStatus;
    public long attribute;
    /**
     * The three Boolean flags may hold null when the source data leaves them out; their getters
     * turn null into false, so callers never unbox a null.
     */
    public Boolean isOnline;
    private Boolean isLocalOnline;
    public Boolean isShare;
    public Map<String, Object> dps;
    public Map<String, Object> meta;
    public Map<String, Object> skills;
    public Map<String, Object> panelConfig;
    public ProductBean productBean;
    public HgwBean hgwBean;
    public DeviceBizPropBean deviceBizPropBean;

    private String parentId;
    private String communicationId;
    private String category;
    private String categoryCode;
    private String deviceCategory;
    private boolean virtual;
    private boolean localDevice;
    /**
     * Holds CommunicationEnum type codes rather than enum values; every check converts the enum
     * with getType() before looking it up. It starts empty rather than null, so add and contains
     * work on a fresh bean.
     */
    private List<Integer> communicationModes = new ArrayList<>();
    /**
     * Keyed by the same type codes; a transport with no entry reads as offline.
     */
    private Map<Integer, Boolean> communicationOnline = new HashMap<>();

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getDevKey() {
        return devKey;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getUiName() {
        return uiName;
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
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

    public int getZigBeeBleSubEnableStatus() {
        return zigBeeBleSubEnableStatus;
    }

    public void setZigBeeBleSubEnableStatus(int zigBeeBleSubEnableStatus) {
        this.zigBeeBleSubEnableStatus = zigBeeBleSubEnableStatus;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    /**
     * Null and false both give false, so this wrapper return type never yields null even though
     * the field can hold it.
     */
    public Boolean getIsOnline() {
        return isOnline != null && isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getIsLocalOnline() {
        return isLocalOnline != null && isLocalOnline;
    }

    public void setIsLocalOnline(Boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
    }

    public Boolean getIsShare() {
        return isShare != null && isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    public Map<String, Object> getSkills() {
        return skills;
    }

    public void setSkills(Map<String, Object> skills) {
        this.skills = skills;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    private ProductRefBean productRefBean;

    /** The product's reference data (its config metas), as the cloud's device list gives it. */
    public ProductRefBean getProductRefBean() {
        return productRefBean;
    }

    public void setProductRefBean(ProductRefBean productRefBean) {
        this.productRefBean = productRefBean;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public DeviceBizPropBean getDeviceBizPropBean() {
        return deviceBizPropBean;
    }

    public void setDeviceBizPropBean(DeviceBizPropBean deviceBizPropBean) {
        this.deviceBizPropBean = deviceBizPropBean;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /** The gateway (parent) device id of a sub-device; null or empty for a device of its own. */
    public String getParentDevId() {
        return parentId;
    }

    /**
     * Writes the same parentId field as setParentId, so the two getter/setter pairs are
     * interchangeable and the last call of either wins.
     */
    public void setParentDevId(String parentDevId) {
        this.parentId = parentDevId;
    }

    /** The id to talk to: the one the cloud gives, else the device's own id. */
    public String getCommunicationId() {
        // TextUtils.isEmpty treats null and "" alike: with devId "d1", a communicationId of null
        // or "" gives "d1", while "c9" gives "c9".
        return TextUtils.isEmpty(communicationId) ? devId : communicationId;
    }

    public void setCommunicationId(String communicationId) {
        this.communicationId = communicationId;
    }

    /** The device's own category, else its product's. */
    public String getCategory() {
        // Falls back only when a product is attached; with an empty own category and a null
        // productBean, the empty or null value itself is returned.
        if (TextUtils.isEmpty(category) && productBean != null) {
            return productBean.getCategory();
        }
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** The device's own category code, else its product's. */
    public String getCategoryCode() {
        // Same rule as getCategory: an empty code with no product comes back unchanged.
        if (TextUtils.isEmpty(categoryCode) && productBean != null) {
            return productBean.getCategoryCode();
        }
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * The hardware category the app uses to tell models apart (e.g. "wg2" for a gateway); when the
     * device bean carries none (the home data lists it with its product), its category.
     */
    public String getDeviceCategory() {
        // Unlike getCategory, only null triggers the fallback, so a deviceCategory of "" is
        // returned as "". When the value is null and neither the device nor its product has a
        // category, the result is "" rather than null, so callers can compare it without a null
        // check.
        return deviceCategory != null ? deviceCategory : (getCategory() == null ? "" : getCategory());
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    /** True for a device that only this phone knows (paired offline, no cloud record). */
    public boolean isLocalDevice() {
        return localDevice;
    }

    public void setLocalDevice(boolean localDevice) {
        this.localDevice = localDevice;
    }

    public List<Integer> getCommunicationModes() {
        return communicationModes;
    }

    public void setCommunicationModes(List<Integer> communicationModes) {
        // Null is replaced by a new empty list, so the checks never meet a null list; a non-null
        // list is kept by reference, not copied, so later changes the caller makes to it show up
        // here.
        this.communicationModes = communicationModes == null ? new ArrayList<Integer>() : communicationModes;
    }

    public Map<Integer, Boolean> getCommunicationOnlineMap() {
        return communicationOnline;
    }

    public void setCommunicationOnlineMap(Map<Integer, Boolean> communicationOnline) {
        // Same rule for the online map: null becomes an empty map, and anything else is kept as
        // given.
        this.communicationOnline = communicationOnline == null ? new HashMap<Integer, Boolean>() : communicationOnline;
    }

    /** Adds a transport this device speaks. */
    public void addCommunicationMode(CommunicationEnum mode) {
        // Duplicates and null are ignored: adding BLE to [BLE, LAN] leaves the list unchanged,
        // while adding MQTT appends its type code at the end.
        if (mode != null && !hasMode(mode)) {
            communicationModes.add(mode.getType());
        }
    }

    /** Whether the device is reachable over the given transport right now. */
    public boolean getCommunicationOnline(CommunicationEnum mode) {
        if (mode == null) {
            return false;
        }
        // Looks the state up by the mode's type code; a missing entry or a stored null counts as
        // offline, so only an explicit true answers true.
        Boolean online = communicationOnline.get(mode.getType());
        return online != null && online;
    }

    public void setCommunicationOnline(CommunicationEnum mode, boolean online) {
        if (mode != null) {
            // Overwrites any earlier state for that transport; a null mode is ignored rather than
            // stored.
            communicationOnline.put(mode.getType(), online);
        }
    }

    /** Online through the cloud (MQTT). */
    public boolean isCloudOnline() {
        // The cloud state lives in the same map as the other transports, so setCloudOnline and
        // setCommunicationOnline(MQTT, ...) change the same entry. It is kept apart from the
        // isOnline field, which neither method touches.
        return getCommunicationOnline(CommunicationEnum.MQTT);
    }

    public void setCloudOnline(boolean cloudOnline) {
        setCommunicationOnline(CommunicationEnum.MQTT, cloudOnline);
    }

    private boolean hasMode(CommunicationEnum mode) {
        // All protocol checks come down to this contains test on type codes, so a mode counts as
        // soon as it is present, wherever it sits in the list.
        return communicationModes != null && communicationModes.contains(mode.getType());
    }

    private boolean hasWifiModule() {
        // There is no Wi-Fi mode of its own: a device counts as having a Wi-Fi module when it
        // lists LAN or MQTT.
        return hasMode(CommunicationEnum.LAN) || hasMode(CommunicationEnum.MQTT);
    }

    public boolean isSigMesh() {
        return hasMode(CommunicationEnum.SIGMESH);
    }

    /** A device of the vendor's own Bluetooth mesh. */
    public boolean isBlueMesh() {
        return hasMode(CommunicationEnum.THING_MESH);
    }

    /** Either kind of Bluetooth mesh. */
    public boolean isBleMesh() {
        return isSigMesh() || isBlueMesh();
    }

    public boolean isBeacon() {
        return hasMode(CommunicationEnum.THING_BEACON);
    }

    /** A single (point-to-point) Bluetooth LE device, with or without Wi-Fi. */
    public boolean isSingleBle() {
        // Mesh and beacon modes win over BLE: modes [BLE, SIGMESH] give false, while [BLE, LAN]
        // give true, because a Wi-Fi module does not exclude a single BLE device.
        return hasMode(CommunicationEnum.BLE) && !isBleMesh() && !isBeacon();
    }

    public boolean isBluetooth() {
        // Same answer as isSingleBle; a mesh or beacon device is not counted here even though it
        // uses Bluetooth.
        return isSingleBle();
    }

    public boolean isSigMeshWifi() {
        // For example, SIGMESH with MQTT gives true and SIGMESH alone gives false; the next two
        // checks apply the same rule to the other mesh kinds.
        return isSigMesh() && hasWifiModule();
    }

    public boolean isBlueMeshWifi() {
        return isBlueMesh() && hasWifiModule();
    }

    public boolean isBleMeshWifi() {
        return isBleMesh() && hasWifiModule();
    }

    /** A Matter device of the vendor's own (accessType 0). */
    public boolean isThingMatter() {
        // accessType is a primitive that defaults to 0, so a THING_MATTER device whose access type
        // was never set answers true here; any value other than 0 or 1 makes both Matter checks
        // false.
        return hasMode(CommunicationEnum.THING_MATTER) && accessType == 0;
    }

    /** A Matter device of another vendor (accessType 1). */
    public boolean isTripartiteMatter() {
        return hasMode(CommunicationEnum.THING_MATTER) && accessType == 1;
    }

    /** A Zigbee sub-device: it has a gateway and a node id and speaks no Bluetooth of its own. */
    public boolean isZigBeeSubDev() {
        // Worked case: parentId "g1", nodeId "n1" and modes [MQTT] give true; adding BLE or
        // SIGMESH, or an empty nodeId, gives false.
        return !TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(nodeId)
                && !isBleMesh() && !isBeacon() && !hasMode(CommunicationEnum.BLE);
    }

    /** An infrared remote sub-device ("infrared_..." category) of an IR gateway. */
    public boolean isInfraredSubDev() {
        // Goes through getCategoryCode, so a code inherited from the product counts too. The
        // prefix test is case-sensitive and needs a parent, so an infrared device without a
        // parentId gives false.
        String code = getCategoryCode();
        return !TextUtils.isEmpty(parentId) && code != null && code.startsWith("infrared");
    }

    /** The product's data point schemas by dp id; empty when the product is not known. */
    public Map<String, SchemaBean> getSchemaMap() {
        // Returns an immutable empty map when there is no product or schema info, so callers can
        // iterate without null checks but must not add to the result. Otherwise the map comes from
        // SchemaInfo, which parses the schema string on first use.
        if (productBean == null || productBean.getSchemaInfo() == null) {
            return Collections.emptyMap();
        }
        return productBean.getSchemaInfo().getSchemaMap();
    }

    public String toJSONString() {
        // Unlike toString, fastjson writes out the bean's public fields and getter properties, so
        // keys such as localKey and devKey appear in this output.
        return JSON.toJSONString(this);
    }

    @Override
    public String toString() {
        // Lists only identity, topology, the raw isOnline field (which may print null) and the
        // mode codes; keys, dps and the product are left out.
        return "DeviceBean{devId='" + devId + "', name='" + name + "', productId='" + productId + "', nodeId='" + nodeId
                + "', parentId='" + parentId + "', isOnline=" + isOnline + ", modes=" + communicationModes + '}';
    }
}
