/*
 * Builds the group model for a group type and keeps the saved members of each remote-control mesh
 * group in a static map guarded by its own monitor. queryDevicesByGroup reads the mesh's
 * sub-devices from the device plugin's cache, drops the remote and off-category devices, and marks
 * saved members. saveGroup replaces the member set with the selected devices of the same mesh.
 */
package com.calverex.group_usecase_api.core;

import android.text.TextUtils;

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean;
import com.calverex.group_usecase_api.builder.GroupBuilder;
import com.calverex.group_usecase_api.core.model.IGroupModel;
import com.calverex.group_usecase_api.core.result.IGroupResult;
import com.calverex.group_usecase_api.core.result.MeshGroupResult;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Makes the model of a group of a given type. A remote-control mesh group holds devices of the
 * remote's mesh (of the builder's category, when one is given); its members are kept by mesh and
 * local id for the life of the process.
 */
public final class GroupCoreManager {

    /**
     * Error code handed to onError when no device plugin is available.
     */
    public static final String DEVICE_NOT_FOUND = "DEVICE_NOT_FOUND";
    /**
     * Reason recorded in a FailBean for a selected device whose mesh id differs from the
     * builder's.
     */
    public static final String NOT_IN_MESH = "NOT_IN_MESH";

    /** Members (device ids) of each mesh group, by "meshId/localId". */
    private static final Map<String, Set<String>> MEMBERS = new HashMap<>();

    private GroupCoreManager() {
    }

    /** The model of the group, or null when the builder cannot make one of this type. */
    public static IGroupModel newGroupInstance(GroupType type, GroupBuilder builder) {
        // Returns null for any other type, a null builder, or a null or empty mesh id; the local
        // id is not checked.
        if (type != GroupType.REMOTE_CONTROL_MESH || builder == null || TextUtils.isEmpty(builder.getMeshId())) {
            return null;
        }
        return new RemoteControlMeshGroup(builder);
    }

    private static final class RemoteControlMeshGroup implements IGroupModel {
        private final GroupBuilder builder;
        private final String key;

        RemoteControlMeshGroup(GroupBuilder builder) {
            this.builder = builder;
            // Mesh id 'm1' with local id '8001' gives 'm1/8001'; models built from equal ids share
            // one member set.
            this.key = builder.getMeshId() + "/" + builder.getLocalId();
        }

        @Override
        public void queryDevicesByGroup(IThingDataCallback<List<GroupDeviceDetailBean>> callback) {
            IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
            // With no plugin only onError is called, never onSuccess.
            if (plugin == null) {
                callback.onError(DEVICE_NOT_FOUND, "No device module");
                return;
            }
            List<DeviceBean> meshDevices = plugin.getDevListCacheManager().getSubDevList(builder.getMeshId());
            Set<String> members;
            synchronized (MEMBERS) {
                // Copied under the lock, so the loop below reads one consistent snapshot while
                // another thread may be saving.
                members = new LinkedHashSet<>(members(key));
            }
            List<GroupDeviceDetailBean> result = new ArrayList<>();
            // A null cache list still reports success, with an empty result.
            if (meshDevices != null) {
                for (DeviceBean device : meshDevices) {
                    if (device == null || TextUtils.equals(device.getDevId(), builder.getDevId()) || !fits(device)) {
                        continue;
                    }
                    result.add(new GroupDeviceDetailBean(device, members.contains(device.getDevId())));
                }
            }
            callback.onSuccess(result);
        }

        @Override
        public void saveGroup(IThingDataCallback<IGroupResult> callback) {
            MeshGroupResult result = new MeshGroupResult();
            Set<String> joined = new LinkedHashSet<>();
            // Example: builder mesh 'm1' and selection A (m1), B (m2), A (m1) leave members {A}
            // and one failure, B with NOT_IN_MESH; repeats collapse in the set.
            for (DeviceBean device : builder.getAllSelectedBeans()) {
                if (device == null) {
                    continue;
                }
                if (!TextUtils.equals(device.getMeshId(), builder.getMeshId())) {
                    result.getMeshGroupFailList().add(new MeshGroupResult.FailBean(device.getDevId(), NOT_IN_MESH));
                } else {
                    joined.add(device.getDevId());
                }
            }
            synchronized (MEMBERS) {
                // Replaces the whole set, so unselected devices leave the group and an empty
                // selection clears it; success is reported even when some devices failed.
                MEMBERS.put(key, joined);
            }
            callback.onSuccess(result);
        }

        /** A device fits when the builder names no category, or the device is of that category. */
        private boolean fits(DeviceBean device) {
            return TextUtils.isEmpty(builder.getCategoryCode())
                    || TextUtils.equals(builder.getCategoryCode(), device.getCategoryCode())
                    || TextUtils.equals(builder.getCategoryCode(), device.getCategory());
        }
    }

    /**
     * Returns the live stored set or an immutable empty one; read it only under the MEMBERS lock.
     */
    private static Set<String> members(String key) {
        Set<String> set = MEMBERS.get(key);
        return set == null ? Collections.<String>emptySet() : set;
    }
}
