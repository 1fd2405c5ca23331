/*
 * Answers device lookups by walking the homes in HomeBeanCache on every call, deduplicated by
 * device id, and falls back to the per-id maps filled through putHomeDataDevice. updateDps, rename
 * and remove act on the cached beans themselves, so every home and room list holding a bean sees
 * the change. A DeviceRespBean handed out is built anew from the bean on each call.
 */
package com.calverex.sdk.device;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.HomeBeanCache;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.interior.device.IThingDevListCacheManager;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GwDevResp;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices of the account as the home details put them into HomeBeanCache (each home's device
 * list and its rooms' lists hold the same beans): lookups, and the changes that device jobs make
 * (new dps, new name, removal).
 */
public class DevListCache implements IThingDevListCacheManager {

    /**
     * Single shared instance; the maps below are its only state, and everything else is read from
     * HomeBeanCache.
     */
    private static final DevListCache INSTANCE = new DevListCache();

    public static DevListCache getInstance() {
        return INSTANCE;
    }

    /**
     * The devices that the home data cache put in (ThingDeviceListManager.addDevList) and their
     * cloud records, by device id: found by getDev when no cached home holds them yet.
     */
    private final Map<String, DeviceBean> homeDataDevices = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Keyed by the same ids as homeDataDevices: putHomeDataDevice, clearHomeData and remove always
     * change both maps.
     */
    private final Map<String, DeviceRespBean> homeDataRecords = new java.util.concurrent.ConcurrentHashMap<>();

    void putHomeDataDevice(DeviceBean device, DeviceRespBean record) {
        // Both maps are keyed by the record's id. Neither the id nor the device may be null, since
        // ConcurrentHashMap takes no null keys or values.
        homeDataDevices.put(record.getDevId(), device);
        homeDataRecords.put(record.getDevId(), record);
    }

    /** Forgets the devices that the home data cache put in (sign-out). */
    void clearHomeData() {
        homeDataDevices.clear();
        homeDataRecords.clear();
    }

    /** The cloud record as the home data cache put it in (the same object); null when not there. */
    DeviceRespBean getHomeDataRecord(String devId) {
        return devId == null ? null : homeDataRecords.get(devId);
    }

    @Override
    public DeviceBean getDev(String devId) {
        if (devId == null) {
            return null;
        }
        // Homes come before the fallback map, so a device present in both is returned from its
        // home.
        for (DeviceBean device : getDevList()) {
            if (devId.equals(device.getDevId())) {
                return device;
            }
        }
        return homeDataDevices.get(devId);
    }

    @Override
    public DeviceBean getDev(String meshId, String nodeId) {
        // getSubDevList(null) is empty, so a null meshId finds nothing.
        for (DeviceBean device : getSubDevList(meshId)) {
            if (nodeId != null && nodeId.equals(device.getNodeId())) {
                return device;
            }
        }
        return null;
    }

    @Override
    public DeviceBean getDevByMac(String mac, String meshId) {
        for (DeviceBean device : getDevList()) {
            // The MAC is compared ignoring case, and a null meshId matches any mesh; the first
            // match in getDevList order wins.
            if (mac != null && mac.equalsIgnoreCase(device.getMac())
                    && (meshId == null || meshId.equals(device.getMeshId()))) {
                return device;
            }
        }
        return null;
    }

    /** Every cached device once (a device cached in several homes counts once). */
    @Override
    public List<DeviceBean> getDevList() {
        // LinkedHashMap keeps the order of the homes and of each home's list, and the first bean
        // seen for an id is the one kept; devices without an id are left out.
        Map<String, DeviceBean> devices = new LinkedHashMap<>();
        for (HomeBean home : HomeBeanCache.getInstance().getHomeList()) {
            if (home.getDeviceList() == null) {
                continue;
            }
            for (DeviceBean device : home.getDeviceList()) {
                if (device.getDevId() != null && !devices.containsKey(device.getDevId())) {
                    devices.put(device.getDevId(), device);
                }
            }
        }
        // A new list on each call: changing it does not touch the cache, but the beans in it are
        // the cached ones.
        return new ArrayList<>(devices.values());
    }

    /** The sub-devices of a mesh or gateway: those whose mesh id or parent is meshId. */
    @Override
    public List<DeviceBean> getSubDevList(String meshId) {
        List<DeviceBean> list = new ArrayList<>();
        if (meshId == null) {
            return list;
        }
        for (DeviceBean device : getDevList()) {
            // The mesh or gateway itself is skipped, even when its own mesh id equals meshId.
            if (meshId.equals(device.getDevId())) {
                continue;
            }
            // A match on any one of mesh id, parent id or parent device id is enough.
            if (meshId.equals(device.getMeshId()) || meshId.equals(device.getParentId())
                    || meshId.equals(device.getParentDevId())) {
                list.add(device);
            }
        }
        return list;
    }

    @Override
    public DeviceRespBean getDevRespBean(String devId) {
        // Built from getDev, so a device found only in the fallback map is converted from its bean
        // rather than returned as its stored record (see getHomeDataRecord).
        return toResp(getDev(devId));
    }

    @Override
    public List<DeviceRespBean> getDevRespBeanList() {
        List<DeviceRespBean> list = new ArrayList<>();
        for (DeviceBean device : getDevList()) {
            list.add(toResp(device));
        }
        return list;
    }

    @Override
    public DeviceRespBean getSubDev(String gwId, String cid) {
        for (DeviceBean device : getSubDevList(gwId)) {
            // cid is matched against the sub-device's node id.
            if (cid != null && cid.equals(device.getNodeId())) {
                return toResp(device);
            }
        }
        return null;
    }

    @Override
    public DeviceBean gwToDeviceBean(GwDevResp gwDevResp) {
        // Looks the gateway up by its id among cached devices; a gateway that is not cached gives
        // null.
        return gwDevResp == null ? null : getDev(gwDevResp.getId());
    }

    /** Merges reported dps into the cached device; false when it is not cached. */
    public boolean updateDps(String devId, Map<String, Object> dps) {
        DeviceBean device = getDev(devId);
        if (device == null) {
            return false;
        }
        // Reported values replace those with the same key and the rest stay; a device with no dps
        // gets a new ordered map. dps itself must not be null, or putAll throws.
        Map<String, Object> all = device.getDps() == null ? new LinkedHashMap<String, Object>() : device.getDps();
        all.putAll(dps);
        device.setDps(all);
        return true;
    }

    public void rename(String devId, String name) {
        DeviceBean device = getDev(devId);
        if (device != null) {
            device.setName(name);
        }
    }

    /** Takes the device out of every cached home and room (and of the home data cache's devices). */
    public void remove(String devId) {
        // The fallback maps are cleared of the id, then every home and room list drops the bean,
        // so getDev no longer finds it anywhere.
        homeDataDevices.remove(devId);
        homeDataRecords.remove(devId);
        for (HomeBean home : HomeBeanCache.getInstance().getHomeList()) {
            removeFrom(home.getDeviceList(), devId);
            if (home.getRooms() != null) {
                for (RoomBean room : home.getRooms()) {
                    removeFrom(room.getDeviceList(), devId);
                }
            }
        }
    }

    private static void removeFrom(List<DeviceBean> list, String devId) {
        if (list == null) {
            return;
        }
        // Iterator removal takes out every matching bean in the list without a
        // ConcurrentModificationException.
        for (Iterator<DeviceBean> it = list.iterator(); it.hasNext(); ) {
            if (devId.equals(it.next().getDevId())) {
                it.remove();
            }
        }
    }

    /** The cloud record of a device: its fields, and its communication node and modes. */
    private static DeviceRespBean toResp(DeviceBean device) {
        if (device == null) {
            return null;
        }
        // The fields are copied by a JSON round trip, so the record is a separate object and
        // changes to it do not reach the cached bean.
        DeviceRespBean resp = JSON.parseObject(JSON.toJSONString(device), DeviceRespBean.class);
        DeviceRespBean.CommunicationModule communication = new DeviceRespBean.CommunicationModule();
        // The communication part is filled from the bean's communication id and its modes, one
        // CommunicationModuleT per mode type.
        communication.setCommunicationNode(device.getCommunicationId());
        List<DeviceRespBean.CommunicationModuleT> modes = new ArrayList<>();
        for (Integer type : device.getCommunicationModes()) {
            DeviceRespBean.CommunicationModuleT mode = new DeviceRespBean.CommunicationModuleT();
            mode.setType(type);
            modes.add(mode);
        }
        communication.setCommunicationModes(modes);
        resp.setCommunication(communication);
        return resp;
    }
}
