/*
 * Each instance carries one group id and its own GroupRequestManager, and any number of instances
 * may share an id. A change goes to the cloud first, and only its success touches state. changed()
 * then writes the cached record in place, posts a GroupUpdateEventModel and calls every listener
 * registered for that id across instances, while dismissal drops the record instead. Reads of the
 * group's devices always come from GroupCache, so a group that is not cached acts as one with no
 * devices.
 */
package com.tuya.sdk.device;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.interior.event.GroupUpdateEventModel;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One device group as the group plugin's newGroupInstance hands it out: its devices, name and
 * removal go to the cloud (GroupRequestManager, GroupApi) and on success into GroupCache, an
 * update event on the SDK event bus and the group's listeners; its dps go to each of its devices.
 */
public class ThingGroup implements IThingGroup {

    /** The listeners of each group, shared by all instances of the same group. */
    private static final Map<Long, List<IGroupListener>> LISTENERS = new ConcurrentHashMap<>();

    private final long groupId;
    private final GroupRequestManager manager = new GroupRequestManager();
    /**
     * The one listener this instance put into LISTENERS, so that unRegisterGroupListener removes
     * only its own.
     */
    private IGroupListener listener;

    public ThingGroup(long groupId) {
        this.groupId = groupId;
    }

    /**
     * The cloud add comes first, and only its success puts devId into the cached list, once, and
     * reports the change; a failure leaves the cache and the listeners untouched.
     */
    @Override
    public void addDevice(final String devId, final IResultCallback callback) {
        // the home is not known here: -1, as the device module asks for a group's devices
        manager.addDevicesToGroup(-1, Collections.singletonList(devId), groupId, new IThingResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                List<String> devIds = devIds();
                if (!devIds.contains(devId)) {
                    devIds.add(devId);
                }
                changed(devIds, null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Removes from a copy and sends the whole remaining list, so the cache changes only when the
     * cloud accepts. Only the first occurrence is removed, and an id not in the group still sends
     * the list unchanged.
     */
    @Override
    public void removeDevice(String devId, IResultCallback callback) {
        List<String> devIds = devIds();
        devIds.remove(devId);
        updateDeviceList(devIds, callback);
    }

    @Override
    public void updateDeviceList(final List<String> devIds, final IResultCallback callback) {
        manager.business.updateGroupDevices(groupId, devIds, new Listener(callback) {
            @Override
            void done() {
                // A copy, so later changes to the caller's list do not reach the cache.
                changed(new ArrayList<>(devIds), null);
            }
        });
    }

    @Override
    public void renameGroup(final String name, final IResultCallback callback) {
        manager.business.renameGroup(groupId, name, new Listener(callback) {
            @Override
            void done() {
                // Only the name changes: null devIds leaves the cached ids alone and the event's
                // devIds null.
                changed(null, name);
            }
        });
    }

    @Override
    public void dismissGroup(final IResultCallback callback) {
        manager.business.dismissGroup(groupId, new Listener(callback) {
            @Override
            void done() {
                // The record is dropped first, so listeners told of the removal find no cached
                // group; the event kind here is 1, where changes post 2.
                GroupCache.getInstance().removeGroup(groupId);
                ThingSmartSdk.getEventBus().post(new GroupUpdateEventModel(groupId, 1));
                for (IGroupListener l : listeners()) {
                    l.onGroupRemoved(groupId);
                }
            }
        });
    }

    /** Sends the dps to every device of the group; success once each device took them. */
    @Override
    public void publishDps(final String dps, final IResultCallback callback) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        final List<String> devIds = devIds();
        if (plugin == null || devIds.isEmpty()) {
            if (callback != null) {
                callback.onError("GROUP_DEVICE_EMPTY", "The group has no devices");
            }
            return;
        }
        // One-element arrays let the anonymous callbacks change the counts. left falls only on
        // success, so with three devices where one fails, the caller gets that one error and never
        // a success.
        final int[] left = {devIds.size()};
        final boolean[] failed = {false};
        for (String devId : devIds) {
            plugin.newDeviceInstance(devId).publishDps(dps, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // Only the first error reaches the caller; later ones are dropped.
                    if (!failed[0]) {
                        failed[0] = true;
                        if (callback != null) {
                            callback.onError(code, error);
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    // Listeners hear the dps before the caller hears success.
                    if (--left[0] == 0 && !failed[0]) {
                        for (IGroupListener l : listeners()) {
                            l.onDpUpdate(groupId, dps);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                }
            });
        }
    }

    /** The stand-in reaches every device through the cloud, whatever the mode. */
    @Override
    public void publishDps(String dps, ThingDevicePublishModeEnum publishMode, IResultCallback callback) {
        // publishMode is not read; every mode takes the same per-device path.
        publishDps(dps, callback);
    }

    /** The codes become dp ids by the schema of the group's devices (all of one product). */
    @Override
    public void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback) {
        // The schema of the first cached device serves for all devices; with no cached devices,
        // every code fails below.
        List<DeviceBean> devices = GroupCache.getInstance().getDeviceBeanList(groupId);
        Map<String, SchemaBean> schema = devices == null || devices.isEmpty()
                ? Collections.<String, SchemaBean>emptyMap() : devices.get(0).getSchemaMap();
        Map<String, Object> dps = new LinkedHashMap<>();
        // For example, {switch: true} with a schema entry of code switch and id 1 becomes {"1":
        // true}; LinkedHashMap keeps the codes in their order.
        for (Map.Entry<String, Object> entry : dpCodes.entrySet()) {
            String dpId = null;
            // Scans the whole schema, so if two entries share a code, the last one wins.
            for (SchemaBean dp : schema.values()) {
                if (entry.getKey().equals(dp.getCode())) {
                    dpId = dp.getId();
                }
            }
            if (dpId == null) {
                if (callback != null) {
                    callback.onError("DP_CODE_NOT_EXIST", "No dp with the code " + entry.getKey());
                }
                // One unknown code stops the call before anything is sent.
                return;
            }
            dps.put(dpId, entry.getValue());
        }
        publishDps(JSON.toJSONString(dps), callback);
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        // Drops this instance's earlier listener first, so each instance has at most one in the
        // shared list; other instances' listeners stay.
        unRegisterGroupListener();
        this.listener = listener;
        if (listener != null) {
            List<IGroupListener> list = LISTENERS.get(groupId);
            // The list is made on the first registration for the group; CopyOnWriteArrayList lets
            // the listeners() loops run over a snapshot while others register.
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                LISTENERS.put(groupId, list);
            }
            list.add(listener);
        }
    }

    @Override
    public void unRegisterGroupListener() {
        List<IGroupListener> list = LISTENERS.get(groupId);
        if (list != null && listener != null) {
            list.remove(listener);
        }
        listener = null;
    }

    @Override
    public void onDestroy() {
        unRegisterGroupListener();
        // Other instances of the same group keep their listeners.
        manager.destroy();
    }

    private List<IGroupListener> listeners() {
        List<IGroupListener> list = LISTENERS.get(groupId);
        // Empty when no one has registered for the group, so callers can loop without a null
        // check.
        return list == null ? Collections.<IGroupListener>emptyList() : list;
    }

    /** The cached devices of the group (a copy). */
    private List<String> devIds() {
        GroupRespBean group = GroupCache.getInstance().getGroupRespBean(groupId);
        // A copy, so callers can edit it freely; an uncached group or a null list gives an empty
        // list.
        return group == null || group.getDevIds() == null ? new ArrayList<String>() : new ArrayList<>(group.getDevIds());
    }

    /** Into the cache (non-null parts), then the update event and the listeners. */
    private void changed(List<String> devIds, String name) {
        // The cached record is edited in place; if the group is not cached, the event and the
        // listeners still fire.
        GroupRespBean group = GroupCache.getInstance().getGroupRespBean(groupId);
        if (group != null) {
            if (devIds != null) {
                group.setDevIds(devIds);
            }
            if (name != null) {
                group.setName(name);
            }
        }
        GroupUpdateEventModel event = new GroupUpdateEventModel(groupId, 2);
        // devIds is null for a rename, so readers of the event must allow for it.
        event.devIds = devIds;
        ThingSmartSdk.getEventBus().post(event);
        for (IGroupListener l : listeners()) {
            l.onGroupInfoUpdate(groupId);
        }
    }

    /** Answers the callback; done() runs before a success is passed on. */
    private abstract static class Listener implements Business.ResultListener<Boolean> {
        private final IResultCallback callback;

        Listener(IResultCallback callback) {
            this.callback = callback;
        }

        abstract void done();

        @Override
        public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
            if (callback != null) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
            // done() runs first, so the cache and the listeners are updated before the caller
            // hears success.
            done();
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
