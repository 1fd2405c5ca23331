/*
 * Keeps one process-wide map of group records by id, filled from cloud lists and from single
 * updates. Readers get either the stored record itself (getGroupRespBean), which callers may
 * change in place, or a new GroupBean built on each call. That bean's devices are looked up in the
 * device cache at that moment. Entries leave only through removeGroup or clear.
 */
package com.tuya.sdk.device;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.sdk.api.IThingGroupCache;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The groups as the cloud listed them (the home data, and each group made or changed here), by
 * id; the group beans handed out are made from them, with the devices the device cache holds.
 */
public final class GroupCache implements IThingGroupCache {

    private static final GroupCache INSTANCE = new GroupCache();

    /**
     * Keyed by a boxed long; a concurrent map, so writers and readers on different threads need no
     * lock.
     */
    private final Map<Long, GroupRespBean> groups = new ConcurrentHashMap<>();

    private GroupCache() {
    }

    public static GroupCache getInstance() {
        return INSTANCE;
    }

    public void addGroup(GroupRespBean group) {
        // A null record is ignored, and one whose id is already held replaces the earlier record.
        if (group != null) {
            groups.put(group.getId(), group);
        }
    }

    @Override
    public void addGroupList(List<GroupRespBean> list) {
        if (list != null) {
            for (GroupRespBean group : list) {
                addGroup(group);
            }
        }
    }

    public void removeGroup(long groupId) {
        groups.remove(groupId);
    }

    @Override
    public GroupRespBean getGroupRespBean(long groupId) {
        // Returns the stored object, not a copy, so setting fields on it changes what every later
        // reader sees.
        return groups.get(groupId);
    }

    @Override
    public List<GroupRespBean> getGroupRespBeanList() {
        // A new list, but the records in it are the stored ones.
        return new ArrayList<>(groups.values());
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        GroupRespBean resp = groups.get(groupId);
        if (resp == null) {
            return null;
        }
        GroupBean group = new GroupBean();
        group.setId(resp.getId());
        group.setName(resp.getName());
        group.setProductId(resp.getProductId());
        group.setMeshId(resp.getMeshId());
        group.setLocalId(resp.getLocalId());
        group.setShare(resp.isShare());
        group.setDisplayOrder(resp.getDisplayOrder());
        group.setHomeDisplayOrder(resp.getHomeDisplayOrder());
        group.setGroupType(resp.getGroupType());
        // The ids are copied, so edits to the bean's list don't reach the cache; a null list
        // becomes empty.
        List<String> devIds = resp.getDevIds() == null ? new ArrayList<String>() : new ArrayList<>(resp.getDevIds());
        group.setDevIds(devIds);
        // Ids without a cached device drop out of the device list only: ids a, b and c with b
        // uncached give three ids and two devices.
        group.setDeviceBeans(devices(devIds));
        return group;
    }

    @Override
    public List<DeviceBean> getDeviceBeanList(long groupId) {
        GroupRespBean resp = groups.get(groupId);
        // An unknown group gives null, while a known group with no device plugin gives an empty
        // list.
        return resp == null ? null : devices(resp.getDevIds());
    }

    /** The devices of the ids that the device cache holds, in the ids' order. */
    private static List<DeviceBean> devices(List<String> devIds) {
        List<DeviceBean> list = new ArrayList<>();
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null || devIds == null) {
            return list;
        }
        for (String devId : devIds) {
            DeviceBean device = plugin.getThingSmartDeviceInstance().getDev(devId);
            if (device != null) {
                list.add(device);
            }
        }
        return list;
    }

    /** Forgets every group (sign-out). */
    public void clear() {
        groups.clear();
    }
}
