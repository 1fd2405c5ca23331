/*
 * A plain data holder in which every field has a getter and a setter that store and return it as
 * is, with no checks and no copies. Maps and lists passed in are therefore shared with the caller.
 * The only derived value is isMatter, which is true when either Matter flag is set. Data points
 * appear twice, as dps and dpsTime at the top and again inside dataPointInfo, and this class does
 * not keep the two in step. The nested static classes model the parts of the record: data points,
 * communication modes and topology.
 */
package com.calverex.smart.interior.device.bean;

import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.List;
import java.util.Map;

/**
 * A device as the cloud describes it (the raw record behind a DeviceBean): identity, keys,
 * data points with their times, communication modes, topology and display order.
 */
public class DeviceRespBean {
    private String devId;
    private String name;
    private String productId;
    private String productVer;
    private String uuid;
    /**
     * The MAC address as text; IThingDevListCacheManager.getDevByMac looks devices up by a MAC
     * together with a mesh id.
     */
    private String mac;
    private String localKey;
    /** Its protocol version (DeviceBean.getPv). */
    private String pv;
    private String secKey;
    /**
     * The mesh the device belongs to; IThingDevListCacheManager.getSubDevList and getDev(meshId,
     * nodeId) look devices up by it.
     */
    private String meshId;
    /** A sub-device's gateway and its node address there (DeviceBean.getParentId, getNodeId). */
    private String parentId;
    private String nodeId;
    private String ownerId;
    /**
     * A raw int stored as given; this class defines no values for it.
     */
    private int accessType;
    /**
     * A raw int stored as given; this class defines no values or ranges for it.
     */
    private int protocolAttribute;
    /**
     * One of the two Matter flags; isMatter combines them.
     */
    private boolean thingMatter;
    private boolean tripartiteMatter;
    /**
     * Kept separately from isOnline; the two are set independently and never derived from each
     * other.
     */
    private boolean cloudOnline;
    /** Whether the cloud has the device online (DeviceBean.getIsOnline). */
    private boolean isOnline;
    /**
     * Read through getIsShare rather than isShare, in the same way as getIsOnline.
     */
    private boolean isShare;
    /**
     * displayOrder and homeDisplayOrder are independent ints, and setting one does not change the
     * other.
     */
    private int displayOrder;
    private int homeDisplayOrder;
    /**
     * A long stored as given; this class sets no unit for it.
     */
    private long resptime;
    /**
     * Data point values by key. The values are untyped Objects, and the map is null until it is
     * set.
     */
    private Map<String, Object> dps;
    /**
     * The time of each data point, meant to match the keys of dps; nothing here enforces that the
     * key sets match.
     */
    private Map<String, Long> dpsTime;
    private Map<String, Object> meta;
    /**
     * A nested copy of the data point values, names and times, which is not synced with dps and
     * dpsTime above.
     */
    private DataPointModule dataPointInfo;
    private CommunicationModule communication;
    /**
     * The topology part; its parentDevId is separate from the parentId field above.
     */
    private DeviceTopoMoudle deviceTopo;
    private DeviceBizPropBean deviceBizPropBean;
    /** The product's ref data and standard config, attached from the caches (HomeDataCacheModel.fillDeviceExtras). */
    private ProductRefBean productRefBean;
    private ProductStandardConfig productStandardConfig;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductVer() {
        return productVer;
    }

    public void setProductVer(String productVer) {
        this.productVer = productVer;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getSecKey() {
        return secKey;
    }

    public void setSecKey(String secKey) {
        this.secKey = secKey;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public int getProtocolAttribute() {
        return protocolAttribute;
    }

    public void setProtocolAttribute(int protocolAttribute) {
        this.protocolAttribute = protocolAttribute;
    }

    public boolean isThingMatter() {
        return thingMatter;
    }

    public void setThingMatter(boolean thingMatter) {
        this.thingMatter = thingMatter;
    }

    /** A Matter device of either kind: the vendor's own or a third party's. */
    public boolean isMatter() {
        // For example, thingMatter false and tripartiteMatter true give true, while both false
        // give false.
        return thingMatter || tripartiteMatter;
    }

    public boolean isTripartiteMatter() {
        return tripartiteMatter;
    }

    public void setTripartiteMatter(boolean tripartiteMatter) {
        this.tripartiteMatter = tripartiteMatter;
    }

    public boolean isCloudOnline() {
        return cloudOnline;
    }

    /**
     * Sets only cloudOnline and leaves isOnline as it was.
     */
    public void setCloudOnline(boolean cloudOnline) {
        this.cloudOnline = cloudOnline;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    /**
     * Sets only isOnline and leaves cloudOnline as it was.
     */
    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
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

    public Map<String, Object> getDps() {
        return dps;
    }

    /**
     * Stores the map by reference, so later changes the caller makes to it show in this bean.
     */
    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public Map<String, Long> getDpsTime() {
        return dpsTime;
    }

    /**
     * Does not touch the dpsTime inside dataPointInfo.
     */
    public void setDpsTime(Map<String, Long> dpsTime) {
        this.dpsTime = dpsTime;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    public DataPointModule getDataPointInfo() {
        return dataPointInfo;
    }

    /**
     * Replaces the whole nested module and leaves the top-level dps and dpsTime unchanged.
     */
    public void setDataPointInfo(DataPointModule dataPointInfo) {
        this.dataPointInfo = dataPointInfo;
    }

    public CommunicationModule getCommunication() {
        return communication;
    }

    public void setCommunication(CommunicationModule communication) {
        this.communication = communication;
    }

    public DeviceTopoMoudle getDeviceTopo() {
        return deviceTopo;
    }

    public void setDeviceTopo(DeviceTopoMoudle deviceTopo) {
        this.deviceTopo = deviceTopo;
    }

    public ProductRefBean getProductRefBean() {
        return productRefBean;
    }

    public void setProductRefBean(ProductRefBean productRefBean) {
        this.productRefBean = productRefBean;
    }

    public ProductStandardConfig getProductStandardConfig() {
        return productStandardConfig;
    }

    public void setProductStandardConfig(ProductStandardConfig productStandardConfig) {
        this.productStandardConfig = productStandardConfig;
    }

    public DeviceBizPropBean getDeviceBizPropBean() {
        return deviceBizPropBean;
    }

    public void setDeviceBizPropBean(DeviceBizPropBean deviceBizPropBean) {
        this.deviceBizPropBean = deviceBizPropBean;
    }

    /** The device's data points: values, names and the time each was last reported. */
    public static class DataPointModule {
        /**
         * A single long kept beside dpsTime; setting one does not update the other.
         */
        private long dpMaxTime;
        private Map<String, Object> dps;
        /**
         * Names keyed in the same way as dps, with string values.
         */
        private Map<String, String> dpName;
        private Map<String, Long> dpsTime;

        public long getDpMaxTime() {
            return dpMaxTime;
        }

        public void setDpMaxTime(long dpMaxTime) {
            this.dpMaxTime = dpMaxTime;
        }

        public Map<String, Object> getDps() {
            return dps;
        }

        public void setDps(Map<String, Object> dps) {
            this.dps = dps;
        }

        public Map<String, String> getDpName() {
            return dpName;
        }

        public void setDpName(Map<String, String> dpName) {
            this.dpName = dpName;
        }

        public Map<String, Long> getDpsTime() {
            return dpsTime;
        }

        public void setDpsTime(Map<String, Long> dpsTime) {
            this.dpsTime = dpsTime;
        }
    }

    /** How the device is reached: the node that talks for it and its communication modes. */
    public static class CommunicationModule {
        private String communicationNode;
        /**
         * Null until set; the order of the modes is whatever order the setter is given.
         */
        private List<CommunicationModuleT> communicationModes;

        public String getCommunicationNode() {
            return communicationNode;
        }

        public void setCommunicationNode(String communicationNode) {
            this.communicationNode = communicationNode;
        }

        public List<CommunicationModuleT> getCommunicationModes() {
            return communicationModes;
        }

        public void setCommunicationModes(List<CommunicationModuleT> communicationModes) {
            this.communicationModes = communicationModes;
        }
    }

    /** One communication mode: its type and protocol version. */
    public static class CommunicationModuleT {
        /**
         * A raw int mode type; this class defines no values for it.
         */
        private int type;
        /**
         * The protocol version of this mode, separate from the device's top-level pv.
         */
        private String pv;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }
    }

    /** Where the device hangs in the topology: the gateway or parent it is attached to. */
    public static class DeviceTopoMoudle {
        /**
         * Separate from DeviceRespBean.parentId; both are plain strings that are set
         * independently.
         */
        private String parentDevId;

        public String getParentDevId() {
            return parentDevId;
        }

        public void setParentDevId(String parentDevId) {
            this.parentDevId = parentDevId;
        }
    }
}
