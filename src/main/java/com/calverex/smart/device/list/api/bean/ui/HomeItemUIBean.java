/*
 * Holds the display state of one device or group card on a home list: title, online state, room,
 * icon, switch state, quick-operation sub items, and sensor, monitor and scene sub models. A list
 * differ uses three checks. isSameObject matches items by id. hasSameContent calls equals, which
 * compares switchType, extraMap and the toString text. diff builds a Bundle keyed by the attribute
 * names that changed. Properties can also be written and read by name through the static field
 * map, with unmapped names going to a room handler or into extraMap. hashCode uses only id.
 */
package com.calverex.smart.device.list.api.bean.ui;

import android.os.Build;
import android.os.Bundle;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.device.list.api.bean.BleOnlineStatus;
import com.calverex.smart.device.list.api.bean.ClientDpUiBean;
import com.calverex.smart.device.list.api.bean.DeviceCardHint;
import com.calverex.smart.device.list.api.bean.Diff;
import com.calverex.smart.device.list.api.bean.DiffExtra;
import com.calverex.smart.device.list.api.bean.MonitorUIBean;
import com.calverex.smart.device.list.api.bean.RoomUIBean;
import com.calverex.smart.device.list.api.bean.SceneRecommendUIBean;
import com.calverex.smart.device.list.api.bean.SensorUIBean;
import com.calverex.smart.device.list.api.bean.UIAttributes;
import com.calverex.smart.device.list.api.util.ConfigUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HomeItemUIBean implements
    Serializable, IHomeUIItem, Diff, UIAttributes {
    private static final long serialVersionUID = 1L;
    /**
     * Static name-to-Field lookup shared by all instances; updateProperty and getProperty use
     * reflection only for names found here, and every other name falls through to the room key or
     * extraMap.
     */
    private static final Map<String, Field> fields = HomeItemUIBeanKt.getFieldMap();

    private String id;

    private String title;

    /**
     * 当前设备是否在线
     */
    private boolean isOnline;

    /**
     * 设备攻鞥
     */
    private List<ClientDpUiBean> deviceUiBeanList;
    /**
     * 是否是共享设备
     */
    private boolean isShared;


    /**
     * 当前设备所在房间的sortId
     */
    private int roomSortId = -1;

    /**
     * 当前设备在房间内部的sortId
     */
    private int clientSortId = -1;

    public List<String> getSwitchDpIds() {
        return switchDpIds;
    }

    public void setSwitchDpIds(List<String> switchDpIds) {
        this.switchDpIds = switchDpIds;
    }

    private List<String> switchDpIds;

    public boolean isHaveTranslatableDp() {
        return haveTranslatableDp;
    }

    public void setHaveTranslatableDp(boolean haveTranslatableDp) {
        this.haveTranslatableDp = haveTranslatableDp;
    }

    /**
     * 设备是否有可翻译的需要显示的DP点
     **/
    private boolean haveTranslatableDp;

    /**
     * Raw switch value; getSwitchStatus reports 0 instead whenever switchType is 1, and toString,
     * equals and diff all read it through that getter.
     */
    private int switchStatus = 0;

    /**
     * 默认-1, 无开关状态; 为1时开关状态始终为0
     */
    private int switchType = -1;

    /**
     * Stored expand flag; isShowAllSubItems also requires sub items and online state, while
     * toString and diff compare this raw flag.
     */
    private boolean isShowAllSubItems = false;


    /**
     * 当前设备是否正在升级
     */
    private boolean isUpdating;

    /**
     * 设备图标的URL
     */
    private String iconUrl;

    /**
     * 设备的引导信息
     */
    private DeviceCardHint deviceCardHint;

    /**
     * 设备所属的房间Id
     */
    private String roomId;

    /**
     * 设备所属的房间名称
     */
    private String roomName;

    /**
     * 设备的nodeId
     */
    private String nodeId;


    /**
     * 当前设备是否是设备Wifi下的 本地设备
     */
    private boolean isLocalDev;

    /**
     * 蓝牙设备信号状态
     */
    private Integer bleXDeviceStatus;
    /**
     * diff compares this with != rather than equals, and toString shows only its getDesc() text.
     */
    private BleOnlineStatus mBleOnlineStatus;

    /**
     * 可能会使用的额外属性
     */
    private HashMap<String, Object> extraMap;

    public Integer getBleXDeviceStatus() {
        return bleXDeviceStatus;
    }

    public void setBleXDeviceStatus(Integer bleXDeviceStatus) {
        this.bleXDeviceStatus = bleXDeviceStatus;
    }

    public void setLocalDev(boolean localDev) {
        isLocalDev = localDev;
    }

    public boolean isLocalDev() {
        return isLocalDev;
    }

    public BleOnlineStatus getBleOnlineStatus() {
        return mBleOnlineStatus;
    }

    public void setBleOnlineStatus(BleOnlineStatus bleOnlineStatus) {
        mBleOnlineStatus = bleOnlineStatus;
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    public void setUpdating(boolean updating) {
        isUpdating = updating;
    }

    public int getRoomSortId() {
        return roomSortId;
    }

    public void setRoomSortId(int roomSortId) {
        this.roomSortId = roomSortId;
    }

    public int getClientSortId() {
        return clientSortId;
    }

    public void setClientSortId(int clientSortId) {
        this.clientSortId = clientSortId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public List<ClientDpUiBean> getDeviceUiBeanList() {
        return deviceUiBeanList;
    }

    public void setDeviceUiBeanList(List<ClientDpUiBean> deviceUiBeanList) {
        this.deviceUiBeanList = deviceUiBeanList;
    }

    /**
     * A null list and an empty list both count as having no sub items.
     */
    public boolean hasSubItems() {
        return deviceUiBeanList != null && !deviceUiBeanList.isEmpty();
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    /**
     * Example: switchType 1 with stored switchStatus 1 returns 0; switchType -1 or 0 returns the
     * stored value.
     */
    public int getSwitchStatus() {
        if (switchType == 1) {
            return 0;
        }
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Example: flag true and two sub items, but the device is offline, gives false, so the card is
     * not shown expanded.
     */
    public boolean isShowAllSubItems() {
        return hasSubItems() && isShowAllSubItems && isOnline();
    }

    public void setShowAllSubItems(boolean showAllSubItems) {
        isShowAllSubItems = showAllSubItems;
    }

    public boolean isGroup() {
        return ConfigUtil.isGroup(id);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    private MonitorUIBean mMonitorUIBean;
    private SceneRecommendUIBean mSceneRecommendUIBean;
    private List<SensorUIBean> mSensorUIBeanList;

    public MonitorUIBean getMonitorUIBean() {
        return mMonitorUIBean;
    }

    public void setMonitorUIBean(MonitorUIBean monitorUIBean) {
        mMonitorUIBean = monitorUIBean;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public void setSceneRecommendUIBean(SceneRecommendUIBean sceneRecommendUIBean) {
        mSceneRecommendUIBean = sceneRecommendUIBean;
    }

    public SceneRecommendUIBean getSceneRecommendUIBean() {
        return mSceneRecommendUIBean;
    }

    public List<SensorUIBean> getSensorUIBeanList() {
        return mSensorUIBeanList;
    }

    public void setSensorUIBeanList(List<SensorUIBean> sensorUIBeanList) {
        mSensorUIBeanList = sensorUIBeanList;
    }

    public void setExtraObj(DiffExtra extraObj) {
        this.extraObj = extraObj;
    }

    public DiffExtra getExtraObj() {
        return extraObj;
    }

    private DiffExtra extraObj;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public DeviceCardHint getDeviceCardHint() {
        return deviceCardHint;
    }

    public void setDeviceCardHint(DeviceCardHint deviceCardHint) {
        this.deviceCardHint = deviceCardHint;
    }

    /**
     * In this class roomId is written only by updateUnMappedProperty with the "_room_belong_" key,
     * so this reflects the last room passed there.
     */
    public boolean hasRoom() {
        return roomId != null;
    }

    /**
     * Compares as text after String.valueOf, so a stored "42" matches 42L, but a stored "042" does
     * not.
     */
    public boolean isThisRoom(long roomId) {
        return this.roomId != null && this.roomId.equals(String.valueOf(roomId));
    }

    public String getRoomName() {
        return roomName;
    }


    /**
     * This text is also what equals compares, so every field listed here takes part in content
     * equality; equals additionally compares switchType and extraMap.
     */
    @Override
    public String toString() {
        // switchDpIds, haveTranslatableDp, isLocalDev, bleXDeviceStatus and nodeId are not part of
        // this text, so changes to them alone leave equals true; deviceCardHint appears only
        // through getHint().
        return "HomeItemUIBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", isOnline=" + isOnline +
                ", isShared=" + isShared +
                ", roomSortId=" + roomSortId +
                ", clientSortId=" + clientSortId +
                ", switchStatus=" + getSwitchStatus() +
                ", isShowAllSubItems=" + isShowAllSubItems +
                ", isUpdating=" + isUpdating +
                ", iconUrl='" + iconUrl + '\'' +
                ", deviceCardHint=" + (deviceCardHint == null ? null : (deviceCardHint.getHint())) +
                '\'' +
                ", room='" + roomId + " == " +roomName +
                '\'' +
                ", deviceUiBeanList=" + deviceUiBeanListToString() +
                ", mSensorUIBeanList=" + sensorUiBeanListToString() +
                ", mMonitorUIBean=" + (null == mMonitorUIBean ? "null" : mMonitorUIBean.toString()) +
                ", mSceneRecommendUIBean=" + (null == mSceneRecommendUIBean ? "null" : mSceneRecommendUIBean.toString()) +
                ", mBleOnlineStatus=" + (mBleOnlineStatus == null ? "null" : mBleOnlineStatus.getDesc()) +
                ", extraInfo=" + (extraObj == null ? "null" : extraObj.toCompareString()) +
                '}';
    }

    /**
     * A null list gives "null" and an empty list gives "[]"; each element is followed by a comma,
     * e.g. "[a,b,]". An exception stops the loop and is logged, and the bracket is still closed.
     */
    private String sensorUiBeanListToString() {
        if (null == mSensorUIBeanList) {
            return "null";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        try {
            for (SensorUIBean subUiBean :
                mSensorUIBeanList) {
                stringBuilder.append(subUiBean.toString());
                stringBuilder.append(",");
            }
        } catch (Exception e) {
            L.e("HomeItemUIBean", "exception:" + e.getLocalizedMessage());
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    private String deviceUiBeanListToString() {
        if (null == deviceUiBeanList) {
            return "null";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        try {
            for (ClientDpUiBean subUiBean :
                deviceUiBeanList) {
                stringBuilder.append(subUiBean.toString());
                stringBuilder.append(",");
            }
            // Appended only when the loop completes, so text built after a caught exception ends
            // without the closing bracket.
            stringBuilder.append("]");
        } catch (Exception e) {
            L.e("HomeItemUIBean", "exception:" + e.getLocalizedMessage());
        }
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Only id is hashed, so items sharing an id hash the same whatever their other content.
        return Objects.hash(id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeItemUIBean)) {
            return false;
        }
        HomeItemUIBean other = (HomeItemUIBean) obj;
        // Checks are ordered from cheap to costly: the int switchType, then extraMap entries, and
        // only then the two full toString texts are built and compared.
        return switchType == other.switchType && !isExtraChanged(other.extraMap)
                && toString().equals(other.toString());
    }

    @Override
    public boolean isSameObject(Object o) {
        // Identity for the list differ is the id alone; two items with null ids count as the same
        // object.
        if (o instanceof HomeItemUIBean) {
            return Objects.equals(id, ((HomeItemUIBean) o).id);
        }
        return false;
    }

    @Override
    public boolean hasSameContent(Object o) {
        // Content equality is the full equals, so any change shown in toString, switchType or
        // extraMap marks the item as changed.
        return equals(o);
    }


    @Override
    public Object diff(Object o) {
        if (o instanceof HomeItemUIBean) {
            HomeItemUIBean newItem = (HomeItemUIBean) o;
            Bundle diff = new Bundle();
            if (!Objects.equals(title, newItem.title)) {
                diff.putString("name", String.format("title changed. %s", newItem.title));
                DiffLoggerKt.logDeviceChange(this, "title", title, newItem.title);
            }
            if (!Objects.equals(roomName, newItem.roomName)) {
                diff.putString("roomBelong", String.format("roomName changed. %s", newItem.roomName));
                DiffLoggerKt.logDeviceChange(this, "roomName", roomName, newItem.roomName);
            }
            // Shares the "roomBelong" key with the roomName check; when both change, this roomId
            // message overwrites the roomName one.
            if (!Objects.equals(roomId, newItem.roomId)) {
                diff.putString("roomBelong", String.format("roomId changed. %s", newItem.roomId));
                DiffLoggerKt.logDeviceChange(this, "roomId", roomId, newItem.roomId);
            }
            if (!Objects.equals(iconUrl, newItem.iconUrl)) {
                diff.putString("iconUrl", String.format("iconUrl changed. %s", newItem.iconUrl));
                DiffLoggerKt.logDeviceChange(this, "icon", iconUrl, newItem.iconUrl);
            }
            // Reference comparison, so two distinct status objects count as a change even if their
            // content matches.
            if (mBleOnlineStatus != newItem.mBleOnlineStatus) {
                diff.putString("bleOnlineStatus", String.format("bleOnlineStatus changed. %s", newItem.mBleOnlineStatus == null ? "null" : newItem.mBleOnlineStatus.getDesc()));
                DiffLoggerKt.logDeviceChange(this, "bleOnlineState", mBleOnlineStatus, newItem.mBleOnlineStatus);
            }
            if (isOnline != newItem.isOnline) {
                diff.putString("onlineStatus", String.format("isOnline changed. %b", newItem.isOnline));
                DiffLoggerKt.logDeviceChange(this, "online", isOnline, newItem.isOnline);
            }
            if(!Objects.equals(mMonitorUIBean, newItem.mMonitorUIBean)){
                diff.putString("monitor", "monitor changed.");
                DiffLoggerKt.logDeviceChange(this, "monitor", mMonitorUIBean, newItem.mMonitorUIBean);
            }
            if(!Objects.equals(mSceneRecommendUIBean, newItem.mSceneRecommendUIBean)){
                diff.putString("scenerecommend", "scenerecommend changed.");
                DiffLoggerKt.logDeviceChange(this, "scene", mSceneRecommendUIBean, newItem.mSceneRecommendUIBean);
            }
            if(!Objects.equals(mSensorUIBeanList, newItem.mSensorUIBeanList)){
                diff.putString("sensorList", "sensor list changed.");
                DiffLoggerKt.logDeviceChange(this, "sensors", mSensorUIBeanList, newItem.mSensorUIBeanList);
            }
            // Uses the masked getter: with switchType 1 on both sides each reads 0, so a raw
            // switchStatus change goes unreported; a switchType change is reported separately
            // below.
            if (getSwitchStatus() != newItem.getSwitchStatus()) {
                diff.putString("switchStatus", String.format("switchStatus changed. %d", newItem.getSwitchStatus()));
                DiffLoggerKt.logDeviceChange(this, "switchStatus", getSwitchStatus(), newItem.getSwitchStatus());
            }
            // Neither the "switchType" key nor the "extendMap" key below is among the keys
            // returned by getAttrsSet.
            if (switchType != newItem.switchType) {
                diff.putString("switchType", String.format("switchType changed. %d", newItem.switchType));
                DiffLoggerKt.logDeviceChange(this, "switchType", switchType, newItem.switchType);
            }
            if(!Objects.equals(deviceUiBeanList, newItem.deviceUiBeanList)){
                diff.putString("quickOpList", "quick operate list changed.");
                DiffLoggerKt.logDeviceChange(this, "quick operate", deviceUiBeanList, newItem.deviceUiBeanList);
            }
            if(isUpdating != newItem.isUpdating){
                diff.putString("upgradeStatus", String.format("isUpdating changed. %b", newItem.isUpdating));
                DiffLoggerKt.logDeviceChange(this, "update", isUpdating, newItem.isUpdating);
            }
            if(hasSubItems() != newItem.hasSubItems()){
                diff.putString("hasQuickOps", String.format("hasQuickOps changed. %b", newItem.hasSubItems()));
                DiffLoggerKt.logDeviceChange(this, "subs", hasSubItems(), newItem.hasSubItems());
            }
            // Compares the raw flag rather than isShowAllSubItems, so toggling it is reported even
            // while offline or without sub items.
            if(isShowAllSubItems != newItem.isShowAllSubItems){
                diff.putString("isQuickOpsExpand", String.format("isQuickOpsExpand changed. %b", newItem.isShowAllSubItems));
                DiffLoggerKt.logDeviceChange(this, "isShowAllSubItems", isShowAllSubItems, newItem.isShowAllSubItems);
            }
            if(!Objects.equals(extraObj, newItem.getExtraObj())){
                diff.putString("extraInfo", "extra info changed");
                DiffLoggerKt.logDeviceChange(this, "extra", extraObj, newItem.extraObj);
            }
            if (!Objects.equals(deviceCardHint, newItem.deviceCardHint)) {
                DiffLoggerKt.logDeviceChange(this, "hint", deviceCardHint == null ? null : deviceCardHint.getHint(), newItem.deviceCardHint == null ? null : newItem.deviceCardHint.getHint());
                diff.putString("hintInfo", "hint changed");
            }
            // The log entry carries empty old and new values; only the Bundle key shows that the
            // map changed.
            if (isExtraChanged(newItem.extraMap)) {
                DiffLoggerKt.logDeviceChange(this, "extra map", "", "");
                diff.putString("extendMap", "extra map info changed");
            }
            // An empty Bundle becomes null, so callers can test for null to mean no change.
            if (diff.size() > 0) {
                return diff;
            }
        }
        return null;
    }

    /**
     * A null map and an empty map both count as size 0 and so match. Maps of different sizes
     * always count as changed. Example: {a:1} against {a:2} has equal sizes, but the value under a
     * differs, so the result is true.
     */
    private boolean isExtraChanged(Map<String, Object> other) {
        int mapSize = extraMap == null ? 0 : extraMap.size();
        int otherSize = other == null ? 0 : other.size();
        if (mapSize != otherSize) {
            return true;
        }
        // Equal sizes with a positive sum mean both maps are non-null here, so neither entrySet
        // nor get runs on null.
        if(mapSize + otherSize > 0) {
            // Both branches apply the same rule; the stream branch needs API 24 (N), and the loop
            // serves older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return !extraMap.entrySet().stream().allMatch(e -> Objects.equals(e.getValue(), other.get(e.getKey())));
            } else {
                for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                    if (!Objects.equals(entry.getValue(), other.get(entry.getKey()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public HashSet getAttrsSet() {
        HashSet<String> keys = new HashSet<>();
        keys.add("name");
        keys.add("roomBelong");
        keys.add("iconUrl");
        keys.add("bleOnlineStatus");
        keys.add("onlineStatus");
        keys.add("monitor");
        keys.add("sensorList");
        keys.add("quickOpList");
        keys.add("switchStatus");
        keys.add("upgradeStatus");
        keys.add("hasQuickOps");
        keys.add("isQuickOpsExpand");
        keys.add("scenerecommend");
        keys.add("extraInfo");
        keys.add("hintInfo");
        return keys;
    }

    /**
     * 按名称更新属性，未映射的字段存入extraMap
     * @param key annotation
     * @param data any
     */
    public void updateProperty(String key, Object data) {
        // Field.set throws IllegalArgumentException, which is not caught, if data does not fit the
        // field's type. An IllegalAccessException is printed and leaves the field unchanged.
        Field f = fields.get(key);
        if (f != null) {
            try {
                f.set(this, data);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            // Lookup order is the mapped field, then the special room key, then extraMap, which is
            // created on first use; a repeated key overwrites the earlier value.
            if (!updateUnMappedProperty(key, data)) {
                if (extraMap == null) {
                    extraMap = new HashMap<>();
                }
                extraMap.put(key, data);
            }
        }
    }

    /**
     * 一些不标准的字段需要认为转换一下
     * @param key annotation
     * @param data any
     * @return 是否更新完成
     */
    private boolean updateUnMappedProperty(String key, Object data) {
        // Expects a RoomUIBean or null, and any other type throws ClassCastException. Null clears
        // both the room id and name; otherwise the id is stored as its String.valueOf text.
        if ("_room_belong_".equals(key)) {
            RoomUIBean room = (RoomUIBean) data;
            if (room == null) {
                roomId = null;
                roomName = null;
            } else {
                roomId = String.valueOf(room.getId());
                roomName = room.getName();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null for a name that is neither mapped nor in extraMap, after a caught access
     * failure, or when the stored value is null, and callers cannot tell these apart.
     */
    public Object getProperty(String key) {
        Field f = fields.get(key);
        if (f != null) {
            try {
                return f.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if (extraMap != null) {
            return extraMap.get(key);
        }
        return null;
    }
}
