/*
 * Routes Bluetooth mesh events posted on the SDK event bus to two kinds of registered listeners:
 * mesh-level listeners keyed by mesh id, and per-node listeners keyed by mesh id and then node id.
 * Each handler resolves which mesh id to use, often by swapping a sub-device's mesh id for its
 * parent id when the product cache knows one. It then updates the dp cache and the blue-mesh
 * plugin caches and calls the shared dispatchers for dp, online-status, network and device-info
 * changes. Every dispatcher reads both listener maps, so listeners only receive events after being
 * registered through the IMeshRegister methods. The maps stay filled until destroy clears them.
 */
package com.tuya.sdk.device;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.tuya.smart.android.blemesh.event.MeshBatchReportEventModel;
import com.tuya.smart.android.blemesh.event.MeshDeviceRelationUpdateEventModel;
import com.tuya.smart.android.blemesh.event.MeshDpUpdateEventModel;
import com.tuya.smart.android.blemesh.event.MeshLocalOnlineStatusUpdateEventModel;
import com.tuya.smart.android.blemesh.event.MeshOnlineStatusUpdateEventModel;
import com.tuya.smart.android.blemesh.event.MeshPassThroughEventModel;
import com.tuya.smart.android.blemesh.event.MeshRawReportEventModel;
import com.tuya.smart.android.blemesh.event.MqttConnectStatusEventModel;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.tuya.smart.interior.device.bean.BlueMeshBatchReportBean;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.event.DevUpdateEventModel;
import com.calverex.smart.interior.event.DeviceUpdateEventModel;
import com.tuya.smart.interior.event.ZigbeeSubDevDpUpdateEventModel;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.tuya.smart.sdk.api.IMeshRegister;
import com.tuya.smart.sdk.api.ITuyaDevEventListener;
import com.calverex.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListenerV2;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListenerV3;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MeshEventCenter implements IMeshRegister {

    public static final String TAG = "mesh_event_center";

    /**
     * Mesh-level listeners: mesh id to a list with no duplicates, since registration skips a
     * listener already present. Pass-through, raw, dp, status, network and removal events all
     * reach these lists.
     */
    public final Map<String, List<IMeshDevListener>> originalListeners = new ConcurrentHashMap<>();
    /**
     * Per-node listeners: mesh id to node id (the cid in dp events) to listeners. Node lists allow
     * duplicates, so a listener added twice is called twice per event.
     */
    public final Map<String, Map<String, List<ITuyaDevEventListener>>> devListeners = new ConcurrentHashMap<>();

    public MeshEventCenter() {
        // Handlers below receive events only while this instance stays registered; destroy
        // unregisters it.
        ThingBaseSdk.getEventBus().register(this);
    }

    //透传数据分发
    private void dispatchPassThroughData(String meshId, int opCode, byte[] raw) {

        // A null result covers both an empty mesh id and a mesh with no mesh-level listener, so
        // nothing is built in either case.
        List<IMeshDevListener> originalListeners = findOriginalListeners(meshId);
        if (originalListeners == null) {
            return;
        }
        for (IMeshDevListener listener : originalListeners) {
            // Only V2 listeners get pass-through data; a fresh map is built for each of them,
            // holding the mesh id, op code and raw bytes.
            if (listener instanceof IMeshDevListenerV2) {
                Map<String, Object> eventData = new HashMap<>(10);
                eventData.put("meshId", meshId);
                eventData.put("opCode", opCode);
                eventData.put("data", raw);
                ((IMeshDevListenerV2) listener).onPassThroughDataReceive(eventData);
            }
        }
    }

    private List<IMeshDevListener> findOriginalListeners(String meshId) {
        List<IMeshDevListener> originalListeners = null;
        // An empty or null mesh id is never looked up and yields null, which every caller treats
        // as "no listeners".
        if (!TextUtils.isEmpty(meshId)) {
            originalListeners = this.originalListeners.get(meshId);
        }
        return originalListeners;
    }

    public void onEvent(MeshLocalOnlineStatusUpdateEventModel model) {
        L.d(TAG, "MeshLocalOnlineStatusUpdateEventModel model = [" + model.toString() + "]");
        // The empty devId passed below skips the plugin's online-cache update in
        // dispatchOnlineStatus, so this locally reported status only notifies listeners.
        Map<String, List<ITuyaDevEventListener>> listItemMap = devListeners.get(model.getMeshId());
        dispatchOnlineStatus(model.getOnline(), model.getOffline(), model.getMeshId(), "", listItemMap);
    }

    public void onEventMainThread(MeshDpUpdateEventModel model) {
        if (model == null) {
            return;
        }
        L.d(TAG, "MeshDpUpdateEventModel model = [" + model.toString() + "]");
        // The dp cache is updated before any listener check, so it is kept current even when
        // nobody is listening.
        DpCacheManager.getInstance().updateDps(model.getDevId(), model.getDps());
        DeviceBean subDevice = null;
        // The device cache is queried by the event's mesh id; if that id names a device with a
        // parent, the update is routed to listeners under the parent id instead.
        if (PluginManager.service(IThingDevicePlugin.class) != null) {
            subDevice = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDev(model.getMeshId());
        }
        final Map<String, List<ITuyaDevEventListener>> listItemMap;
        if (subDevice != null && !TextUtils.isEmpty(subDevice.getParentId())) {
            listItemMap = devListeners.get(subDevice.getParentId());
            // Type -2 maps to from 2 and anything else to 3; notifyDpUpdate later turns from != 3
            // into the local-request flag, so -2 arrives as true.
            int from = model.getType() == -2 ? 2 : 3;
            dispatchDpUpdate(from, subDevice.getParentId(), model.getDevId(), model.getCid(), model.getDps(), listItemMap);
        } else {
            listItemMap = devListeners.get(model.getMeshId());
            String meshId = model.getMeshId();
            // Dispatch goes ahead if this mesh has node listeners, or if any mesh-level listener
            // is registered under any mesh id.
            if ((listItemMap != null && !listItemMap.isEmpty()) || !originalListeners.isEmpty()) {
                // For a type -2 report the plugin's dp cache is updated here; the sub-device
                // branch above does not make this call.
                if (model.getType() == -2) {
                    IThingBlueMeshPlugin plugin = PluginManager.service(IThingBlueMeshPlugin.class);
                    if (plugin != null) {
                        plugin.getMeshEventHandler().dpCacheUpdate(meshId, model.getCid(), model.getDps());
                    }
                }
                int from = model.getType() == -2 ? 2 : 3;
                dispatchDpUpdate(from, meshId, model.getDevId(), model.getCid(), model.getDps(), listItemMap);
            }
        }
    }

    @Override
    public void registerMeshDevListener(String meshId, String nodeId, ITuyaDevEventListener devListener) {
        if (TextUtils.isEmpty(meshId) || TextUtils.isEmpty(nodeId) || devListener == null) {
            L.e(TAG, "registerMeshDevListener meshId nodeId and ITuyaDevEventListener can not be null");
            return;
        }
        // The outer map is fetched, created if absent, and put back under meshId at the end, so an
        // existing entry is simply overwritten by itself.
        Map<String, List<ITuyaDevEventListener>> devListeners = this.devListeners.get(meshId);
        if (devListeners != null) {
            List<ITuyaDevEventListener> listeners = devListeners.get(nodeId);
            if (listeners != null) {
                listeners.add(devListener);
            } else {
                listeners = new ArrayList<>();
                listeners.add(devListener);
                devListeners.put(nodeId, listeners);
            }
        } else {
            // A new mesh gets a ConcurrentHashMap for its node level, matching the outer map type.
            devListeners = new ConcurrentHashMap<>();
            List<ITuyaDevEventListener> tuyaDevEventListeners = new ArrayList<>();
            tuyaDevEventListeners.add(devListener);
            devListeners.put(nodeId, tuyaDevEventListeners);
        }
        this.devListeners.put(meshId, devListeners);
    }

    @Override
    public void registerOriginalMeshDevListener(String meshId, IMeshDevListener meshDevListener) {
        if (TextUtils.isEmpty(meshId) || meshDevListener == null) {
            L.e(TAG, "registerOriginalMeshDevListener meshId and IMeshDevListener can not be null");
            return;
        }
        List<IMeshDevListener> meshDevListeners = originalListeners.get(meshId);
        if (meshDevListeners == null) {
            meshDevListeners = new ArrayList<>();
        }
        // The contains check keeps each mesh-level listener in its list at most once.
        if (!meshDevListeners.contains(meshDevListener)) {
            meshDevListeners.add(meshDevListener);
        }
        originalListeners.put(meshId, meshDevListeners);
    }

    @Override
    public void unRegisterMeshDevListener(String meshId, String nodeId, ITuyaDevEventListener devListener) {
        if (TextUtils.isEmpty(meshId) || TextUtils.isEmpty(nodeId) || devListener == null) {
            L.e(TAG, "unRegisterMeshDevListener meshId nodeId and ITuyaDevEventListener can not be null");
            return;
        }
        Map<String, List<ITuyaDevEventListener>> devListeners = this.devListeners.get(meshId);
        if (devListeners != null) {
            List<ITuyaDevEventListener> listeners = devListeners.get(nodeId);
            if (listeners != null) {
                // Only the first matching entry is removed, and empty lists and mesh entries stay
                // in the maps.
                listeners.remove(devListener);
            }
        }
    }

    @Override
    public void unRegisterOriginalMeshDevListener(String meshId, IMeshDevListener meshDevListener) {
        if (TextUtils.isEmpty(meshId) || meshDevListener == null) {
            L.e(TAG, "unRegisterOriginalMeshDevListener meshId and IMeshDevListener can not be null");
            return;
        }
        List<IMeshDevListener> meshDevListeners = originalListeners.get(meshId);
        if (meshDevListeners != null) {
            // The emptied list stays mapped under the mesh id, so findOriginalListeners returns an
            // empty list rather than null afterwards.
            meshDevListeners.remove(meshDevListener);
        }
    }

    /**
     * Maps the update mode to mesh-level callbacks: mode 1 calls onRemoved, mode 2 calls
     * onDevInfoUpdate, and any other mode notifies nobody.
     */
    private void notifyDeviceModeChanged(String meshId, DeviceUpdateEventModel model) {
        List<IMeshDevListener> originalListeners = findOriginalListeners(meshId);
        if (originalListeners == null) {
            return;
        }
        if (model.getMode() == 1) {
            for (IMeshDevListener listener : originalListeners) {
                if (listener != null) {
                    listener.onRemoved(model.getDevId());
                }
            }
            return;
        }
        if (model.getMode() == 2) {
            for (IMeshDevListener listener : originalListeners) {
                if (listener != null) {
                    listener.onDevInfoUpdate(model.getDevId());
                }
            }
        }
    }

    public void onEvent(MeshRawReportEventModel event) {
        L.d(TAG, "MeshRawReportEventModel model = [" + event.toString() + "]");
        dispatchRawData(event.getMeshId(), event.getRaw());
    }

    private void dispatchRawData(String meshId, byte[] raw) {
        // With no mesh-level listener the plugin's raw parser is not called either, so raw data
        // for an unwatched mesh is dropped entirely.
        List<IMeshDevListener> originalListeners = findOriginalListeners(meshId);
        if (originalListeners == null) {
            return;
        }
        IThingBlueMeshPlugin plugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (plugin != null) {
            // The plugin parses the raw bytes before listeners get them.
            plugin.getMeshEventHandler().rawParser(meshId, raw);
        }
        for (IMeshDevListener listener : originalListeners) {
            if (listener != null) {
                listener.onRawDataUpdate(raw);
            }
        }
    }

    /**
     * Mesh-level listeners are notified first and always, even when listItemMap is null, so they
     * see dp updates for nodes with no per-node listener.
     */
    private void dispatchDpUpdate(int from, String meshId, String devId, String cid, String dps, Map<String, List<ITuyaDevEventListener>> listItemMap) {
        notifyDpUpdate(meshId, cid, dps, from);
        if (listItemMap == null) {
            return;
        }
        // Per-node listeners are looked up by cid, so the node id is the key here, not the device
        // id.
        List<ITuyaDevEventListener> tuyaDevEventListeners = listItemMap.get(cid);
        // An empty devId is resolved from the device caches by mesh id and cid; if that fails,
        // listeners receive the empty or null value unchanged.
        if (TextUtils.isEmpty(devId)) {
            DeviceRespBean deviceRespBean = findSubDev(meshId, cid);
            if (deviceRespBean != null) {
                devId = deviceRespBean.getDevId();
            }
        }
        if (tuyaDevEventListeners == null) {
            return;
        }
        for (ITuyaDevEventListener eventListener : tuyaDevEventListeners) {
            // The second argument to onDpUpdate is always null here; per-node listeners get the dp
            // JSON string unchanged.
            eventListener.onDpUpdate(from, devId, null, dps);
        }
    }

    public void onEventMainThread(MeshBatchReportEventModel model) {
        if (model == null) {
            return;
        }
        String topicId = model.getTopicId();
        L.d(TAG, "MeshBatchReportEventModel topicId = [" + topicId + "]");
        // A batch without a topic id is dropped, because both the listener map and the sub-device
        // lookup need it.
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        List<BlueMeshBatchReportBean> batchReportBeen = model.getBlueMeshBatchReportBeen();
        if (batchReportBeen != null) {
            // All entries in one batch belong to the same topic, so its node-listener map is
            // fetched once outside the loop.
            Map<String, List<ITuyaDevEventListener>> listItemMap = devListeners.get(topicId);
            for (BlueMeshBatchReportBean blueMeshBatchReportBean : batchReportBeen) {
                // Each entry's cid is resolved to a sub-device; when that fails, the dp cache is
                // not updated but listeners are still notified with an empty devId.
                DeviceBean deviceBean = StandardProductConfigCache.getInstance().getSubDeviceBeanByNodeId(topicId,
                        blueMeshBatchReportBean.getCid());
                if (deviceBean != null) {
                    DpCacheManager.getInstance().updateDps(deviceBean.getDevId(), JSONObject.toJSONString(blueMeshBatchReportBean.getDps()));
                }
                // Batch reports are always dispatched with from 3, so mesh-level listeners get the
                // local-request flag as false.
                dispatchDpUpdate(3, topicId, deviceBean == null ? "" : deviceBean.getDevId(), blueMeshBatchReportBean.getCid(),
                        JSONObject.toJSONString(blueMeshBatchReportBean.getDps()), listItemMap);
            }
        }
    }

    /**
     * Tries the direct sub-device lookup first, then scans every cached device for one whose node
     * id matches and whose communication node equals the topic id, and returns null if neither
     * finds it.
     */
    private DeviceRespBean findSubDev(String topicId, String nodeId) {
        DeviceRespBean devRespBean = DeviceCacheManager.getInstance().getSubDev(topicId, nodeId);
        if (devRespBean != null) {
            return devRespBean;
        }
        List<DeviceRespBean> data = DeviceCacheManager.getInstance().getDevRespBeanList();
        for (DeviceRespBean bean : data) {
            // The first match wins; later devices with the same node id and communication node are
            // ignored.
            if (TextUtils.equals(bean.getNodeId(), nodeId) && TextUtils.equals(bean.getCommunication().getCommunicationNode(), topicId)) {
                devRespBean = bean;
                L.d(TAG, topicId + " sub dev " + nodeId + "updated");
                break;
            }
        }
        return devRespBean;
    }

    public void notifyDpUpdate(String meshId, String nodeId, String dps, int from) {
        if (TextUtils.isEmpty(meshId)) {
            return;
        }
        List<IMeshDevListener> originalListeners = findOriginalListeners(meshId);
        if (originalListeners == null) {
            return;
        }
        for (IMeshDevListener listener : originalListeners) {
            if (listener != null) {
                // The local-request flag is from != 3: from 2 or 4 gives true, from 3 gives false.
                listener.onDpUpdate(nodeId, dps, from != 3);
                // A V3 listener receives two callbacks: the plain one above with the raw dp
                // string, then this one with the dps keyed by code.
                if (listener instanceof IMeshDevListenerV3) {
                    // The code-keyed callback needs the sub-device schema, so it is skipped when
                    // the node is not in the product cache.
                    DeviceBean subDev = StandardProductConfigCache.getInstance().getSubDeviceBeanByNodeId(meshId, nodeId);
                    if (subDev != null) {
                        // The plugin turns dp ids in the JSON into codes by using the sub-device
                        // schema map.
                        Map<String, Object> codeMap = PluginManager.service(IThingBlueMeshPlugin.class).getMeshEventHandler().convertIdToCodeMap(dps, subDev.getSchemaMap());
                        boolean isLocalRequest = from != 3;
                        ((IMeshDevListenerV3) listener).onDpUpdate(nodeId, codeMap, isLocalRequest);
                    }
                }
            }
        }
    }

    public void onEventMainThread(MeshDeviceRelationUpdateEventModel model) {
        if (model == null) {
            return;
        }
        L.d(TAG, "MeshDeviceRelationUpdateEventModel model = [" + model.toString() + "]");
        String meshId = model.getTopicId();
        if (TextUtils.isEmpty(meshId)) {
            return;
        }
        // The topic id is checked as a device first; if it has a parent, the topology update runs
        // against listeners under the parent id.
        DeviceBean deviceBean = StandardProductConfigCache.getInstance().getDev(meshId);
        String childIds = model.getCids();
        // Cids arrive as one comma-separated string, for example "a,b" becomes the two node ids
        // "a" and "b".
        String[] nodeIds = childIds.split(",");
        Map<String, List<ITuyaDevEventListener>> listItemMap = null;
        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getParentId())) {
            listItemMap = devListeners.get(deviceBean.getParentId());
        }
        // The parent route returns early, so the mesh-id route below runs only when no listeners
        // exist under the parent.
        if (listItemMap != null) {
            updateSubDevTopology(deviceBean, deviceBean.getParentId(), meshId, nodeIds, listItemMap);
            DpCacheManager.getInstance().onRelationUpdate(meshId, model.getCids());
            return;
        }
        listItemMap = devListeners.get(meshId);
        if (listItemMap != null) {
            // Passing a null device makes updateSubDevTopology clear the parent links of matching
            // nodes instead of pointing them at a device.
            updateSubDevTopology(null, meshId, meshId, nodeIds, listItemMap);
            DpCacheManager.getInstance().onRelationUpdate(meshId, model.getCids());
        }
    }

    /**
     * Rewrites parent links in the cached device list for the reported node ids. A node matches on
     * node id, uuid or mac, and only the first matching child id is used per device.
     */
    private void updateSubDevTopology(DeviceBean deviceBean, String parentId, String bleMeshWifiId, String[] nodeIds, Map<String, List<ITuyaDevEventListener>> listItemMap) {
        List<DeviceRespBean> devRespBeanList = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDevRespBeanList();
        List<String> onlineNodeIds = new ArrayList<>();
        for (DeviceRespBean bean : devRespBeanList) {
            // Devices already in parentId's mesh are re-parented to deviceBean, or detached when
            // it is null, and their node ids are collected for the online notice.
            if (TextUtils.equals(bean.getMeshId(), parentId)) {
                for (String childId : nodeIds) {
                    if (TextUtils.equals(bean.getNodeId(), childId) || TextUtils.equals(bean.getUuid(), childId) || TextUtils.equals(bean.getMac(), childId)) {
                        if (deviceBean != null) {
                            bean.getDeviceTopo().setParentDevId(deviceBean.getDevId());
                            bean.getCommunication().setCommunicationNode(deviceBean.getDevId());
                        } else {
                            bean.getDeviceTopo().setParentDevId(null);
                            bean.getCommunication().setCommunicationNode("");
                        }
                        bean.getDeviceTopo().setMeshId(parentId);
                        onlineNodeIds.add(childId);
                        break;
                    }
                }
            } else if (TextUtils.isEmpty(bean.getDeviceTopo().getParentDevId() )) {
                for (String childId : nodeIds) {
                    if (TextUtils.equals(bean.getNodeId(), childId) || TextUtils.equals(bean.getUuid(), childId) || TextUtils.equals(bean.getMac(), childId)) {
                        bean.getDeviceTopo().setNodeId(childId);
                        bean.getDeviceTopo().setParentDevId(bleMeshWifiId);
                        bean.getCommunication().setCommunicationNode(bleMeshWifiId);
                        break;
                    }
                }
            }
        }
        // Only devices from the first branch are reported, and they are all reported online with
        // no offline list.
        if (onlineNodeIds.size() > 0) {
            dispatchOnlineStatus(onlineNodeIds, null, parentId, "", listItemMap);
        }
    }

    public void onEventMainThread(MeshOnlineStatusUpdateEventModel model) {
        if (model == null) {
            return;
        }
        L.d(TAG, "MeshOnlineStatusUpdateEventModel model = [" + model.toString() + "]");
        Map<String, List<ITuyaDevEventListener>> listItemMap = null;
        DeviceBean deviceBean = StandardProductConfigCache.getInstance().getDev(model.getMeshId());
        // A mesh id that names a device with a parent is reported under the parent id, and the
        // plugin is then asked to refresh device status for the offline nodes.
        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getParentId())) {
            listItemMap = devListeners.get(deviceBean.getParentId());
            dispatchOnlineStatus(model.getOnline(), model.getOffline(), deviceBean.getParentId(), model.getDevId(), listItemMap);
            IThingBlueMeshPlugin plugin = PluginManager.service(IThingBlueMeshPlugin.class);
            if (plugin != null) {
                plugin.getMeshEventHandler().getDevListStatus(deviceBean.getParentId(), model.getOffline());
            }
        } else {
            // Otherwise listeners under the event's own mesh id are notified and no status refresh
            // is requested.
            listItemMap = devListeners.get(model.getMeshId());
            dispatchOnlineStatus(model.getOnline(), model.getOffline(), model.getMeshId(), model.getDevId(), listItemMap);
        }
    }

    public void onEventMainThread(MqttConnectStatusEventModel model) {
        L.d(TAG, "MqttConnectStatusEventModel model = [" + model.toString() + "]");
        // Device network availability and the MQTT state from the event are combined per mesh in
        // notifyNetworkStatus.
        notifyNetworkStatus(NetworkUtil.networkAvailable(ThingBaseSdk.getApplication()), model.isConnect());
    }

    public void onEventMainThread(MeshPassThroughEventModel model){
        L.d(TAG, "MeshPassThroughEventModel model = [" + model.toString() + "]");
        dispatchPassThroughData(model.getMeshId(),model.getOpCode(),model.getRaw());
    }


    /**
     * Runs three stages in order: the plugin's per-node online cache (only when devId is
     * non-empty), the per-node listeners, and then the mesh-level listeners with the full lists.
     */
    private void dispatchOnlineStatus(List<String> onlineList, List<String> offlineList, String topicId, String devId, Map<String, List<ITuyaDevEventListener>> listItemMap) {
        if (!TextUtils.isEmpty(devId)) {
            IThingBlueMeshPlugin plugin = PluginManager.service(IThingBlueMeshPlugin.class);
            // A missing plugin returns before any listener is notified, but only on the non-empty
            // devId path; an empty devId skips this check.
            if (plugin == null) {
                return;
            }
            if (onlineList != null) {
                for (String nodeId : onlineList) {
                    plugin.getMeshEventHandler().onLineStatusCacheUpdate(topicId, devId, nodeId, true);
                }
            }
            if (offlineList != null) {
                for (String nodeId : offlineList) {
                    plugin.getMeshEventHandler().onLineStatusCacheUpdate(topicId, devId, nodeId, false);
                }
            }
        }
        // Each node's dp cache entry is told its online status changed before that node's
        // listeners are called; unknown nodes still reach their listeners.
        if (listItemMap != null) {
            if (onlineList != null) {
                for (String nodeId : onlineList) {
                    DeviceBean subDev = StandardProductConfigCache.getInstance().getSubDeviceBeanByNodeId(topicId, nodeId);
                    if (subDev != null) {
                        DpCacheManager.getInstance().onOnlineStatusChanged(subDev.getDevId());
                        L.i(TAG, "notifyStatusChanged>>> subDeviceBeanByNodeId:" + subDev.getNodeId() + ",name:" + subDev.getName() + ",isOnline:" + true);
                    }
                    List<ITuyaDevEventListener> tuyaDevEventListeners = listItemMap.get(nodeId);
                    if (tuyaDevEventListeners != null) {
                        for (ITuyaDevEventListener listener : tuyaDevEventListeners) {
                            // Online nodes are reported with last argument 1 and offline nodes
                            // with 0.
                            listener.onStatusChanged(2, nodeId, 1);
                        }
                    }
                }
            }
            if (offlineList != null) {
                for (String nodeId : offlineList) {
                    DeviceBean subDev = StandardProductConfigCache.getInstance().getSubDeviceBeanByNodeId(topicId, nodeId);
                    if (subDev != null) {
                        DpCacheManager.getInstance().onOnlineStatusChanged(subDev.getDevId());
                        L.i(TAG, "notifyStatusChanged>>> subDeviceBeanByNodeId:" + subDev.getNodeId() + ",name:" + subDev.getName() + ",isOnline:" + false);
                    }
                    List<ITuyaDevEventListener> tuyaDevEventListeners = listItemMap.get(nodeId);
                    if (tuyaDevEventListeners != null) {
                        for (ITuyaDevEventListener listener : tuyaDevEventListeners) {
                            listener.onStatusChanged(2, nodeId, 0);
                        }
                    }
                }
            }
        }
        List<IMeshDevListener> meshDevListeners = findOriginalListeners(topicId);
        if (meshDevListeners != null) {
            for (IMeshDevListener meshDevListener : meshDevListeners) {
                // Mesh-level listeners get both lists as passed, so either may be null, plus the
                // devId, which may be empty.
                meshDevListener.onStatusChanged(onlineList, offlineList, devId);
            }
        }
    }

    /**
     * Returns the stored node map itself, so callers see later registrations and may get null for
     * an unknown mesh.
     */
    public Map<String, List<ITuyaDevEventListener>> getDevListeners(String meshId) {
        return devListeners.get(meshId);
    }

    /**
     * Only meshes that have per-node listeners are visited, so a mesh with only mesh-level
     * listeners gets no network notice here.
     */
    public void notifyNetworkStatus(boolean isNetworkEnable, boolean isMqttConnected) {
        for (String cachedMeshId : devListeners.keySet()) {
            IThingBlueMeshPlugin plugin = PluginManager.service(IThingBlueMeshPlugin.class);
            if(plugin != null){
                // A mesh counts as connected if the plugin has a mesh bean for it, or else if both
                // the network and MQTT are up. For example, network up, MQTT down and no bean
                // gives false.
                boolean isConnect = (plugin.getMeshInstance().getBlueMeshBean(cachedMeshId) != null) || (isNetworkEnable && isMqttConnected);
                dispatchNetworkStatus(cachedMeshId, isConnect);
            }

        }
    }

    private void dispatchNetworkStatus(String meshId, boolean isNetworkEnable) {
        Map<String, List<ITuyaDevEventListener>> listItemMap = devListeners.get(meshId);
        if (listItemMap != null) {
            for (Map.Entry<String, List<ITuyaDevEventListener>> entry : listItemMap.entrySet()) {
                List<ITuyaDevEventListener> tuyaDevEventListeners = entry.getValue();
                // Every listener of every node in the mesh gets the same flag.
                for (int i = 0; i < tuyaDevEventListeners.size(); i++) {
                    tuyaDevEventListeners.get(i).onNetworkStatusChanged(isNetworkEnable);
                }
            }
        }
        List<IMeshDevListener> originalListeners = findOriginalListeners(meshId);
        if (originalListeners != null) {
            for (IMeshDevListener listener : originalListeners) {
                if (listener != null) {
                    // Mesh-level listeners also receive the mesh id alongside the flag.
                    listener.onNetworkStatusChanged(meshId, isNetworkEnable);
                }
            }
        }
    }

    public void onZigbeeSubDevDpUpdate(ZigbeeSubDevDpUpdateEventModel event) {
        // As with the other handlers, a mesh id that names a device with a parent is replaced by
        // the parent id for both the listener lookup and the dispatch.
        DeviceBean subDevice = StandardProductConfigCache.getInstance().getDev(event.getMeshId());
        String meshId;
        Map<String, List<ITuyaDevEventListener>> listItemMap;
        if (subDevice != null && !TextUtils.isEmpty(subDevice.getParentId())) {
            meshId = subDevice.getParentId();
            listItemMap = devListeners.get(subDevice.getParentId());
        } else {
            meshId = event.getMeshId();
            listItemMap = devListeners.get(event.getMeshId());
        }
        // Type -2 maps to from 4 and anything else to 3, so mesh-level listeners get local-request
        // true only for -2.
        int type = event.getType() == -2 ? 4 : 3;
        dispatchDpUpdate(type, meshId,
                event.getDevId(), event.getCid(), event.getDps(), listItemMap);
    }

    /**
     * Returns true when the update was dispatched here and false when the device is unknown, has
     * no usable topic, or is neither a mesh-Wi-Fi device nor an offline mesh device.
     */
    public boolean onDevUpdate(DevUpdateEventModel event) {
        DeviceBean deviceBean = StandardProductConfigCache.getInstance().getDev(event.devId);
        if (deviceBean == null) {
            return false;
        }
        // fall back to the communication id when nobody listens on the mesh id
        String topicId = deviceBean.getMeshId();
        // A null map from the first lookup switches topicId to the communication id, even when the
        // mesh id was non-empty.
        Map<String, List<ITuyaDevEventListener>> listItemMap = TextUtils.isEmpty(topicId) ? null : devListeners.get(topicId);
        if (listItemMap == null) {
            topicId = deviceBean.getCommunicationId();
        }
        if (TextUtils.isEmpty(topicId)) {
            return false;
        }
        // The map is read again under the final topic id, which may also be null; the dispatchers
        // below accept that.
        listItemMap = devListeners.get(topicId);
        // Mesh-Wi-Fi devices are checked first and turned into a one-node status change: cloud
        // online goes into the online list, otherwise into the offline list.
        if (deviceBean.isBleMeshWifi()) {
            List<String> onlineList = new ArrayList<>();
            List<String> offlineList = new ArrayList<>();
            if (deviceBean.isCloudOnline()) {
                onlineList.add(deviceBean.getNodeId());
            } else {
                offlineList.add(deviceBean.getNodeId());
            }
            // The status is dispatched under the device's mesh id, while listItemMap was looked up
            // under topicId, which may be the communication id.
            dispatchOnlineStatus(onlineList, offlineList, deviceBean.getMeshId(), event.getDevId(), listItemMap);
            return true;
        }
        // A mesh device that is not locally online has its dps from the device bean stored in the
        // dp cache and dispatched under its node id.
        if (deviceBean.isBleMesh() && !deviceBean.getIsLocalOnline()) {
            DpCacheManager.getInstance().updateDps(event.getDevId(), JSONObject.toJSONString(deviceBean.getDps()));
            dispatchDpUpdate(event.getFrom(), topicId, event.getDevId(), deviceBean.getNodeId(), JSONObject.toJSONString(deviceBean.getDps()), listItemMap);
            return true;
        }

        return false;
    }

    public boolean onDeviceUpdate(DeviceUpdateEventModel event) {
        // The dp cache learns of every update, even those returning early below for an empty mesh
        // id.
        DpCacheManager.getInstance().onDeviceUpdate(event.getDevId() ,event.getMode());
        String meshId = event.getMeshId();
        if (TextUtils.isEmpty(meshId)) {
            return false;
        }
        boolean consume = false;
        // Route order: a mesh id that names a cached device sends the update to that device's
        // parent id, otherwise listeners registered under the mesh id itself receive it.
        DeviceBean parentDeviceBean = StandardProductConfigCache.getInstance().getDev(meshId);
        if (parentDeviceBean != null) {
            consume = dispatchDevInfoUpdate(parentDeviceBean.getParentId(), event);
        } else if(devListeners.get(meshId) != null){
            consume = dispatchDevInfoUpdate(meshId, event);
        } else if(TextUtils.isEmpty(meshId) && !TextUtils.isEmpty(event.getDevId())){
            DeviceBean deviceBean = StandardProductConfigCache.getInstance().getDev(event.getDevId());
            if(deviceBean != null){
                consume = dispatchDevInfoUpdate(deviceBean.getMeshId(), event);
            }

        }
        // For mode 1, cached devices whose mesh id equals the updated device's id are detached:
        // mesh id set to the event's, parent cleared, communication node emptied.
        Map<String, List<ITuyaDevEventListener>> listItemMap = devListeners.get(event.getMeshId());
        if (listItemMap != null && event.getMode() == 1) {
            List<String> offlineIds = new ArrayList<>();
            List<DeviceRespBean> respBeanList = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDevRespBeanList();
            for (DeviceRespBean deviceRespBean : respBeanList) {
                if (TextUtils.equals(deviceRespBean.getMeshId(), event.getDevId())) {
                    deviceRespBean.getDeviceTopo().setMeshId(event.getMeshId());
                    deviceRespBean.getDeviceTopo().setParentDevId(null);
                    deviceRespBean.getCommunication().setCommunicationNode("");
                    offlineIds.add(deviceRespBean.getNodeId());
                }
            }
            if (offlineIds.size() > 0) {
                // The detached node ids are sent as the first list with no second list, under the
                // event's mesh id and an empty devId, so no plugin cache update happens.
                dispatchOnlineStatus(offlineIds, null, meshId, "", listItemMap);
            }
        }
        return consume;
    }


    /**
     * Returns true only when per-node listeners exist for the device's node id; mode callbacks to
     * mesh-level listeners follow whether or not that happens.
     */
    private boolean dispatchDevInfoUpdate(String meshId, DeviceUpdateEventModel event) {
        if (TextUtils.isEmpty(meshId)) {
            return false;
        }
        boolean consume = false;
        Map<String, List<ITuyaDevEventListener>> listItemMap = devListeners.get(meshId);
        if (listItemMap != null) {
            DeviceBean deviceBean = StandardProductConfigCache.getInstance().getDev(event.getDevId());
            // An unknown device returns before notifyDeviceModeChanged, so mesh-level listeners
            // hear nothing either.
            if(deviceBean == null){
                return false;
            }
            // Per-node listeners are found through the device's node id, not its device id.
            List<ITuyaDevEventListener> tuyaDevEventListeners = listItemMap.get(deviceBean.getNodeId());
            if (tuyaDevEventListeners != null) {
                for (ITuyaDevEventListener listener : tuyaDevEventListeners) {
                    listener.onDevInfoUpdate(meshId, event.getDevId(),event.getMode());
                }
                consume = true;
            }
        }
        notifyDeviceModeChanged(meshId, event);
        return consume;
    }

    public void destroy() {
        // Both maps are emptied before unregistering, so dispatch after this point finds no
        // listeners.
        originalListeners.clear();
        devListeners.clear();
        ThingBaseSdk.getEventBus().unregister(this);
    }

}
