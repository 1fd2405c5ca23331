/*
 * Routes device, group, scene and linkage commands for one mesh network either through a local
 * mesh controller or through gateway and cloud device models. Two connect sessions are kept: a
 * general one, and a separate one for a single wire-category node, tracked by wireNodeId and
 * watched by a status listener. sendDps and querySubDevStatusByLocal pick the gateway path from
 * network, cloud and transport status, and otherwise fall back to the local controller. Group
 * multicast is always sent locally first. Mixed-type groups are then also published per mesh
 * through cached group models, and standard groups get a filtered cloud report that is cached when
 * it cannot be sent. Linkage calls encode their payload and pass it through the local controller,
 * and compareLinkageHash checks a device's reply against a hash computed with the same encoding.
 */
package com.tuya.sdk.bluetooth;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.sdk.core.PluginManager;
import com.tuya.sdk.sigmesh.bean.ProvisionedMeshNode;
import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.tuya.smart.android.blemesh.IMeshLocalController;
import com.calverex.smart.android.blemesh.ISigMeshControl;
import com.tuya.smart.android.blemesh.api.IResultWithDataCallback;
import com.tuya.smart.android.blemesh.bean.BlueMeshLinkageBean;
import com.calverex.smart.android.blemesh.bean.DevSceneDataBean;
import com.tuya.smart.android.blemesh.bean.LinkageHash;
import com.calverex.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.blemesh.bean.MeshLinkageHash;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.enums.ModeEnum;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.home.sdk.api.IDevModel;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevEventListener;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaMeshGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.sdk.builder.MeshConnectBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller bound to the mesh id held by the base class (mMeshId), with the mesh device query and
 * local controller also supplied by the base. Device and group models are cached in maps that live
 * as long as the controller.
 */
public class SigMeshController extends BaseMeshController<SigMeshBean> implements ISigMeshControl {
    /**
     * General connect session. It is created lazily by the first non-wire connect call and reused
     * afterwards, so later builders are ignored. It is never set back to null here.
     */
    public MeshConnectImpl sigMeshConnectImpl;
    /**
     * Device models keyed by devId, filled by getDevModel and sendDpsByGateway on first use. The
     * plugin is asked again only while the stored value is null.
     */
    public final Map<String, IDevModel> gwDevModels = new HashMap<>();
    /**
     * Group models keyed by mesh id rather than by group, created the first time a mixed-type
     * group multicast reaches that mesh, then reused.
     */
    public final Map<String, ITuyaMeshGroup> gwGroupModels = new HashMap<>();
    public static final String TAG = "MeshController";
    /**
     * Session for the single wire node named by wireNodeId. It is replaced on each wire connect
     * and cleared together with wireNodeId only by a connected, matching disConnectWireNodeId.
     */
    public MeshConnectImpl wireMeshConnectImpl;
    public ProvisionedMeshNode provisionedMeshNode;
    /**
     * Node id of the current wire session, set before the session starts. isMeshLocalOnLine uses
     * it to decide which session defines local online status.
     */
    public String wireNodeId;

    /**
     * Created once by the single-argument connect and registered under wireNodeId. It is
     * unregistered by disConnectWireNodeId and onDestroy. The callback variant of connect does not
     * register it.
     */
    public WireNodeEventListener wireDevEventListener;

    /**
     * Only onStatusChanged acts; the other events are ignored. The controller is held through a
     * WeakReference, so a registered listener alone does not keep the controller reachable.
     */
    public static class WireNodeEventListener implements ITuyaDevEventListener {

        /**
         * Cleared by the garbage collector once the controller is otherwise unreachable, which is
         * why each use below checks get() for null.
         */
        public WeakReference<SigMeshController> tag;

        public WireNodeEventListener(SigMeshController controller) {
            tag = new WeakReference<>(controller);
        }

        @Override
        public void onDpUpdate(int sn, String s, Map<String, Object> map, String nodeId) {

        }

        @Override
        public void onStatusChanged(int status, String s, int type) {
            com.calverex.smart.android.common.utils.L.e(TAG, "onStatusChanged,devId :" + s);
            // A collected controller or an empty id ends handling before any lookup.
            if (tag == null || tag.get() == null || TextUtils.isEmpty(s)) return;
            SigMeshController sigMeshController = tag.get();
            if (sigMeshController == null) return;

            MeshDeviceQuery meshDeviceQuery = sigMeshController.mTuyaBlueMesh;
            if (meshDeviceQuery == null) return;
            List<DeviceBean> subDevList = meshDeviceQuery.getMeshSubDevList();
            // With no cached sub devices nothing can match, so the event is dropped.
            if (subDevList == null || subDevList.isEmpty()) return;

            // Only type 1 events reach the matching loop; every other type returns here.
            if (type != 1) return;
            for (DeviceBean deviceBean : subDevList) {
                if (deviceBean == null) continue;
                // The id in s may be either the devId or the nodeId, so both are compared.
                // Non-wire devices are skipped regardless of id.
                if (!MeshCategoryChecker.isWireCategory(deviceBean.getCategory())
                        || (!TextUtils.equals(deviceBean.getDevId(), s) && !TextUtils.equals(deviceBean.getNodeId(), s))) {
                    continue;
                }

                DeviceBean deviceBeanParent = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().
                        getDev(deviceBean.getParentDevId());
                // The parent gateway comes from the device list cache and must be online;
                // otherwise the device is skipped.
                if (deviceBeanParent == null || !deviceBeanParent.getIsOnline()) continue;

                boolean isDeviceOnline = deviceBean.isCloudOnline() || deviceBean.getCommunicationOnline(CommunicationEnum.LAN);
                if (isDeviceOnline) {
                    // disConnectWireNodeId also unregisters this listener for the node, so no
                    // later events for that node reach it.
                    sigMeshController.disConnectWireNodeId(deviceBean.getNodeId());
                    // Clears the SigMeshDataCache flag for this mesh and node after the
                    // disconnect.
                    SigMeshDataCache.getInstance().clearFlag(deviceBean.getMeshId(), deviceBean.getNodeId());
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String s, String s1, int i) {

        }

        @Override
        public void onMeshRelationChanged(String s, String s1) {
        }

        @Override
        public void onMqttEvent(Object o) {

        }

        @Override
        public void onSubDevRelationChanged(String parentId, String meshId) {

        }
    }

    public SigMeshController(String meshId, IMeshLocalController meshLocalController) {
        super(meshId, meshLocalController);
    }

    public String getWireNodeId() {
        return wireNodeId;
    }

    /**
     * Logs the change, sets each node's status in SubDeviceStatusManager, then notifies
     * DpsReportCache with one list filled and the other empty. Example: nodeIds ["0a01"] with
     * online false gives an empty online list and offline list ["0a01"].
     */
    private void changeOnLineStatus(List<String> nodeIds, boolean online) {
        List<String> offlineList = new ArrayList<>();
        List<String> onlineList = new ArrayList<>();
        if (online) {
            BleLogHelper.reportOnlineStatus(nodeIds, mMeshId, true);
            // The caller's list is used directly rather than copied.
            onlineList = nodeIds;
        } else {
            BleLogHelper.reportOnlineStatus(nodeIds, mMeshId, false);
            offlineList = nodeIds;
        }
        for (String nodeId : nodeIds) {
            SubDeviceStatusManager.getInstance().setSubDeviceStatus(mMeshId, nodeId, online);
            com.calverex.smart.android.common.utils.L.e(TAG, "changeOnLineStatus setSubDeviceStatus,  nodeId:" + nodeId + ", isOnline :" + online);
        }
        DpsReportCache.notifyOnlineStatus(mMeshId, onlineList, offlineList);
    }

    @Override
    public void connect(MeshConnectBuilder builder) {
        if (null != builder) {
            if (builder.getConnectStrategy() == 2) {
                // An existing wire session is only logged here; the assignment further down
                // replaces the reference.
                if (wireMeshConnectImpl != null) {
                    com.calverex.smart.android.common.utils.L.e(TAG, "connect wireMeshConnectImpl is not null");
                }
                // check nodeId
                String nodeId = builder.getNodeId();
                DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
                // The node must be cached in this mesh and be wire category. Otherwise nothing is
                // started and the call returns below.
                if (deviceBean != null && MeshCategoryChecker.isWireCategory(deviceBean.getCategory())) {
                    // wire node
                    MeshConnectBuilder deviceBuilder = new MeshConnectBuilder.Builder()
                            .setNodeIds(builder.getNodeId())
                            .setConnectStrategy(builder.getConnectStrategy())
                            .setSigMeshBean(builder.getSigMeshBean())
                            .setSearchDeviceBean(Collections.singletonList(DeviceCacheQuery.toSearchBean(deviceBean)))
                            .setTTL(builder.getTTL())
                            .setScanTimeout(builder.getScanTimeout())
                            .setConnectStatusListener(builder.getListener())
                            .build();
                    // The builder above is narrowed to one search bean built from the cached
                    // device, copying TTL, scan timeout and listener. wireNodeId is set before
                    // start so isMeshLocalOnLine and the listener already see this node.
                    wireNodeId = nodeId;
                    if (meshLocalController instanceof MeshController) {
                        ((MeshController) meshLocalController).setWireNodeBean(deviceBean);
                    }
                    wireMeshConnectImpl = new MeshConnectImpl(deviceBuilder);
                    wireMeshConnectImpl.start();
                    if (wireDevEventListener == null) {
                        wireDevEventListener = new WireNodeEventListener(this);
                    }
                    // The listener is registered under the new node id each time, so status events
                    // for this node can trigger disConnectWireNodeId.
                    registerDevListener(wireNodeId, wireDevEventListener);
                }
                return;
            }

            // The first builder wins; start is still called on every non-wire connect.
            if (sigMeshConnectImpl == null) {
                sigMeshConnectImpl = new MeshConnectImpl(builder);
            }
            sigMeshConnectImpl.start();
        }
    }

    @Override
    public void disconnect() {
        com.calverex.smart.android.common.utils.L.i(TAG, "disconnect");
        if (sigMeshConnectImpl != null) {
            sigMeshConnectImpl.disconnect();
        }
    }

    @Override
    public void disConnectWireNodeId(String nodeId) {
        com.calverex.smart.android.common.utils.L.i(TAG, "disConnectWireNodeId:" + nodeId);
        unRegisterDevListener(nodeId, wireDevEventListener);
        if (TextUtils.isEmpty(nodeId)) return;

        DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
        if (deviceBean == null) return;
        if (!MeshCategoryChecker.isWireCategory(deviceBean.getCategory())) return;

        // A connected session for a different node leaves everything untouched, because the inner
        // check requires nodeId to equal wireNodeId.
        if (wireMeshConnectImpl != null && wireMeshConnectImpl.isConnected()) {// online
            if (TextUtils.equals(nodeId, wireNodeId)) {
                wireMeshConnectImpl.disconnectNode(nodeId);
                // The cached wire provisioned node is cleared together with the wire bean on
                // MeshController, so both stop pointing at this node.
                SigMeshDataCache.getInstance().getBean(mMeshId).setWireProvisionedMeshNode(null);
                if (meshLocalController instanceof MeshController) {
                    ((MeshController) meshLocalController).setWireNodeBean(null);
                }
                wireMeshConnectImpl = null;
                wireNodeId = null;
            }
        } else {
            // Devices belonging to another mesh id are ignored in this branch.
            if (TextUtils.equals(mMeshId, deviceBean.getMeshId())) {
                String mac = ThingBleUtil.convertMac(deviceBean.getMac());
                TuyaSigMeshBean tuyaSigMeshBean = SigMeshDataCache.getInstance().getBean(mMeshId);
                if (tuyaSigMeshBean != null) {
                    tuyaSigMeshBean.setWireProvisionedMeshNode(null);
                }
                disconnect(mac);
                com.calverex.smart.android.common.utils.L.e(TAG, "disConnectWireNodeId setSubDeviceStatus");

                // Marking the node offline happens only in this not-connected branch.
                changeOnLineStatus(Collections.singletonList(nodeId), false);
            }
        }
    }

    /**
     * An empty MAC does nothing. Otherwise cached GATT services for the MAC are cleared when the
     * mesh plugin is available, and then the shared Bluetooth client disconnects that MAC.
     */
    private void disconnect(String mac) {
        if (TextUtils.isEmpty(mac)) return;
        com.calverex.smart.android.common.utils.L.i(TAG, "disConnectWireNodeId:" + mac);
        IThingBlueMeshPlugin tuyaBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (null != tuyaBlueMeshPlugin) {
            tuyaBlueMeshPlugin.getMeshManager().clearGattService(mac);
        }
        BluetoothClientHolder.getInstance().getClient().disconnect(mac);
    }

    @Override
    public boolean isInConfig() {
        if (null != sigMeshConnectImpl) {
            return sigMeshConnectImpl.isConfiguring();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener(wireNodeId, wireDevEventListener);
        super.onDestroy();
    }

    @Override
    public MeshClientStatusEnum getStatus() {
        return MeshClientManager.getInstance().getStatus();
    }

    @Override
    public void startSceneDataTransfer(DevSceneDataBean bean, IResultCallback callback) {
        int type = bean.getType();
        switch (type) {
            case 1: {
                byte[] data = SceneDataEncoder.encodeSceneLegacy(bean.getLocalId(), bean.getSceneId());
                // For type 1 the local id is used as the destination and the last flag is false,
                // unlike the node-addressed sends below.
                meshLocalController.passThroughByLocal(mMeshId, bean.getLocalId(), 131072004, 208, data, false, callback);
                break;
            }

            case 0: {
                // Type 0 builds its payload from the device schema, so it needs a node id and a
                // cached device, and fails with 11005 otherwise.
                if (TextUtils.isEmpty(bean.getNodeId())) {
                    if (callback != null) {
                        callback.onError("11005", "[publish scene data] params is error,need nodeId");
                    }
                    return;
                }
                DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(bean.getNodeId());
                if (deviceBean == null) {
                    if (callback != null) {
                        callback.onError("11005", "device is remove");
                    }
                    return;
                }
                byte[] data = SceneDataEncoder.encodeSceneWithDps(deviceBean.getSchemaMap(), bean.getLocalId(), bean.getDps(), bean.getSceneId());
                meshLocalController.passThroughByLocal(mMeshId, bean.getNodeId(), 131072004, 208, data, true, callback);
                break;
            }

            case 2: {
                byte[] data = SceneDataEncoder.encodeScene(bean.getLocalId(), bean.getSceneId());
                // Without a node id the send targets the local id and carries the bean's node id
                // list. That overload exists only on MeshController, so other controller types
                // skip the send.
                if (TextUtils.isEmpty(bean.getNodeId())) {
                    String meshid = bean.getLocalId();
                    if (meshLocalController instanceof MeshController) {
                        ((MeshController) meshLocalController).passThroughByLocal(mMeshId, meshid, 131072004, 208, data, bean.getNodeIdList(), callback);
                    }
                } else {
                    DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(bean.getNodeId());
                    if (deviceBean == null) {
                        if (callback != null) {
                            callback.onError("11005", "device is remove");
                        }
                        return;
                    }
                    meshLocalController.passThroughByLocal(mMeshId, bean.getNodeId(), 131072004, 208, data, true, callback);
                }
                break;
            }
        }
    }

    @Override
    public void sendDps(DeviceBean bean, String direct, String groupIds, String ctrlData, IResultCallback callback) {

        boolean isNetworkOn = NetworkUtil.networkAvailable(ThingSmartNetWork.getAppContext());
        boolean isWiFi = bean.isSigMeshWifi();
        boolean cloudOnline = MeshCloudStatusManager.getInstance().getMeshDeviceCloudStatus(mMeshId, bean.getDevId());
        boolean isAnyTransportReady = bean.getCommunicationOnline(CommunicationEnum.LAN) || bean.getCommunicationOnline(CommunicationEnum.MQTT);
        if (isNetworkOn && (cloudOnline || (isWiFi && isAnyTransportReady))) {
            sendDpsByGateway(bean, ctrlData, callback);
        } else {
            meshLocalController.publishDps(bean, direct, groupIds, ctrlData, callback);
        }
    }

    @Override
    public void multicastDps(String meshId, String groupAddress, String ctrlData, Map<String, SchemaBean> schemaBean, IResultCallback callback) {
        meshLocalController.multicastDps(meshId, groupAddress, ctrlData, schemaBean, callback);
    }

    @Override
    public boolean isMeshLocalOnLine() {
        if (!TextUtils.isEmpty(wireNodeId)) {
            DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(wireNodeId);
            if (deviceBean != null && MeshCategoryChecker.isWireCategory(deviceBean.getCategory())) {
                return wireMeshConnectImpl != null && wireMeshConnectImpl.isConnected();
            }
        }
        return (sigMeshConnectImpl != null && sigMeshConnectImpl.isConnected()) || isOldMeshOnline(mMeshId);
    }

    /**
     * The parameter is only checked for emptiness; the id comparison uses this controller's
     * mMeshId against the global client's.
     */
    public boolean isOldMeshOnline(String meshId) {
        if (TextUtils.isEmpty(meshId)) {
            return false;
        }
        return (getStatus() == MeshClientStatusEnum.CONNECTED
                && TextUtils.equals(mMeshId, MeshClientManager.getInstance().getMeshId()));
    }

    @Override
    public void multicastDps(String groupLocalId, String category, String dps, IResultCallback callback) {
        // gwGroupModels使用mesh group实现
        GroupBean groupBean = getGroupBean(groupLocalId);
        if (groupBean == null) {
            if (callback != null) {
                callback.onError("11002", "group is remove");
            }
            return;
        }

        List<DeviceBean> deviceList = groupBean.getDeviceBeans();
        if (deviceList == null || deviceList.isEmpty()) {
            if (callback != null) {
                callback.onError("11010", "group is rempty");
            }
            return;
        }

        // The first device supplies the default schema and is also the target of gateway dp
        // queries below.
        DeviceBean oldmeshDeviceBean = deviceList.get(0);
        Map<String, SchemaBean> schemaBeanMap = oldmeshDeviceBean.getSchemaMap();

        //如果是标准设备，使用产品的schema
        if (groupBean.isStandard()) {
            // The product schema replaces the device schema only when it can be found.
            Map<String, SchemaBean> standardMap = getSchemaBeanMapFromPid(groupBean.getProductId());
            if (standardMap != null) {
                schemaBeanMap = standardMap;
            }
        }

        // Local multicast is sent for every group before any gateway or cloud step.
        meshLocalController.multicastDps(groupLocalId, category, dps, schemaBeanMap, callback);

        //<editor-fold desc="old mesh processing logic">
        if (!DeviceTypeChecker.isSingleType(deviceList)) {
            //Convert syntax
            Map<String, Object> convertedDps = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            // getQueryDps removes null-valued entries from convertedDps and returns their ids.
            // Example: {"1":true,"3":null} yields [3] and leaves {"1":true}.
            List<Integer> queryDps = getQueryDps(convertedDps);
            if (queryDps.size() > 0) {
                queryDpsByGateway(oldmeshDeviceBean, queryDps, callback);
            }
            // Serialized after the removal, so queried dps are not published as values.
            String convertedDpsJson = new JSONObject(convertedDps).toJSONString();

            // Devices are split by mesh id, and each mesh gets one publish through its group
            // model.
            for (Map.Entry<String, List<DeviceBean>> entity : DeviceTypeChecker.groupByMeshId(mMeshId, deviceList).entrySet()) {
                String meshId = entity.getKey();
                List<DeviceBean> list = entity.getValue();
                ITuyaMeshGroup meshGroup = gwGroupModels.get(meshId);
                if (meshGroup == null && PluginManager.service(IThingGroupPlugin.class) != null) {
                    // Created with this group's id but stored under the mesh id, so later groups
                    // in the same mesh reuse it.
                    meshGroup = PluginManager.service(IThingGroupPlugin.class).newMeshGroupInstance(meshId, groupBean.getId());
                    gwGroupModels.put(meshId, meshGroup);
                }

                if (meshGroup != null) {
                    //select device
                    DeviceBean targetDeviceBean = DeviceTypeChecker.selectDevice(dps, list);
                    // The device is chosen from the original dps string, which still has the null
                    // entries, and the publish targets that device's devId and nodeId.
                    if (targetDeviceBean != null) {
                        meshGroup.publishDps(convertedDpsJson, targetDeviceBean.getDevId(), targetDeviceBean.getNodeId(), groupLocalId, callback);
                    }
                }
            }
        }

        // Only standard groups are reported to the cloud.
        if (!groupBean.isStandard()) {
            return;
        }
        // The report is skipped if any device is cloud online but not locally online.
        if (!isAnyDeviceLocalOnLine(deviceList)) {
            return;
        }
        //</editor-fold>

        String uploadDp = dpsUploadFilter(dps, groupBean.getProductId());
        // Null or empty means no dp survived filtering, so nothing is cached or reported.
        if (TextUtils.isEmpty(uploadDp)) {
            return;
        }

        Application application = ThingBaseSdk.getApplication();

        // With no network the filtered dps are cached under the group id for later upload.
        if (!NetworkUtil.networkAvailable(application)) {
            DpsReportCache.cacheDps(groupBean.getId(), uploadDp);
        } else {
            //report to cloud
            mTuyaBlueMesh.groupDpReport(groupBean.getId(), dps, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // A failed cloud report falls back to the same cache; success needs no action.
                    DpsReportCache.cacheDps(groupBean.getId(), uploadDp);
                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    /**
     * Keeps only dps that have a schema entry and whose mode is not WR, using the product's
     * schema. Example: schema has dp 1 of another mode and dp 2 of mode WR, dps
     * {"1":true,"2":5,"9":1} gives {"1":true}. Returns null for a missing schema, unparsable dps
     * or an empty result.
     */
    private String dpsUploadFilter(String dps, String productId) {
        // A HashMap, so the original dp order is not kept in the output JSON.
        final Map<String, Object> dpsMap = new HashMap<String, Object>();
        final Map<String, SchemaBean> schemaBeanMap = getSchemaBeanMapFromPid(productId);
        if (schemaBeanMap == null) {
            return null;
        }
        Map<String, Object> dpsJSONMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        if (dpsJSONMap == null) {
            return null;
        }
        for (final Map.Entry<String, Object> entry : dpsJSONMap.entrySet()) {
            String dpId = entry.getKey();
            Object dpValue = entry.getValue();
            SchemaBean schemaBean = schemaBeanMap.get(dpId);
            // 上报需要过滤掉只写权限的dps
            if (schemaBean == null || TextUtils.equals(schemaBean.getMode(), ModeEnum.WR.getType())) {
                continue;
            }
            dpsMap.put(dpId, dpValue);
        }
        return dpsMap.isEmpty() ? null : JSONObject.toJSONString(dpsMap);
    }

    /**
     * Returns null when the device plugin, the product or its schema info is missing. Callers
     * treat null as no schema.
     */
    private Map<String, SchemaBean> getSchemaBeanMapFromPid(String productId) {
        IThingDevicePlugin tuyaDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (tuyaDevicePlugin != null) {
            ProductBean productBean = tuyaDevicePlugin.getTuyaSmartDeviceInstance().getProductBean(productId);
            if (productBean == null) {
                return null;
            }
            if (productBean.getSchemaInfo() == null) {
                return null;
            }
            return productBean.getSchemaInfo().getSchemaMap();
        }
        return null;
    }

    /**
     * Returns false as soon as a device is cloud online yet not locally online. An empty list, or
     * one where each cloud-online device is also local, gives true. Example: A cloud online and
     * local, B cloud offline gives true.
     */
    private boolean isAnyDeviceLocalOnLine(List<DeviceBean> deviceList) {
        for (DeviceBean responseDeviceBean : deviceList) {
            if (MeshCloudStatusManager.getInstance().
                    getMeshDeviceCloudStatus(mMeshId, responseDeviceBean.getDevId()) && !responseDeviceBean.getIsLocalOnline()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Iterates over a copy so entries can be removed from the caller's map without a
     * ConcurrentModificationException. Keys of null-valued entries are parsed as decimal integers.
     */
    private List<Integer> getQueryDps(Map<String, Object> dps) {
        Map<String, Object> tempDps = new LinkedHashMap<>(dps);
        List<Integer> queryDps = new ArrayList<>();
        for (Map.Entry<String, Object> entry : tempDps.entrySet()) {
            if (entry.getValue() == null) {
                queryDps.add(Integer.valueOf(entry.getKey()));
                dps.remove(entry.getKey());
            }
        }
        return queryDps;
    }

    /**
     * Linear search of this mesh's cached groups by local id. With the group plugin present, the
     * match gets its cached device list attached. Returns null when no group matches.
     */
    private GroupBean getGroupBean(String groupLocalId) {
        Collection<GroupBean> allGroupBean = DeviceCacheQuery.getGroupBeans(mMeshId);
        for (GroupBean groupBean : allGroupBean) {
            if (TextUtils.equals(groupLocalId, groupBean.getLocalId())) {
                List<DeviceBean> deviceBeanListCache = null;
                IThingGroupPlugin tuyaGroupPlugin = PluginManager.service(IThingGroupPlugin.class);
                if (tuyaGroupPlugin != null) {
                    deviceBeanListCache = tuyaGroupPlugin.getGroupCacheInstance().getDeviceBeanList(groupBean.getId());
                    return DeviceCacheQuery.attachDeviceBeans(groupBean, deviceBeanListCache);
                }
                return groupBean;
            }
        }
        return null;
    }

    @Override
    public void querySubDevStatusByLocal(String category, String nodeId, IResultCallback callback) {
        com.calverex.smart.android.common.utils.L.d(TAG, "querySubDevStatusByLocal");
        final DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
        if (deviceBean == null) {
            if (callback != null) {
                callback.onError("11002", "device is remove");
            }
            return;
        }
        TuyaSigMeshBean bean = SigMeshDataCache.getInstance().getBean(mMeshId);
        // 0 here means the cached mesh bean has a provisioned node; 1 means the bean or its node
        // is missing.
        int mIsAdded = 1;
        if (bean != null) {
            if (bean.getProvisionedMeshNode() != null) {
                mIsAdded = 0;
            }
        }
        boolean status = MeshCloudStatusManager.getInstance().getMeshDeviceCloudStatus(mMeshId, deviceBean.getDevId());
        if (!status && mIsAdded == 0) {
            if (MeshCategoryChecker.isWireCategory(category)) {
                // A wire category query fails here when there is no wire connection or when the
                // wire connection is not connected.
                if (wireMeshConnectImpl == null || !wireMeshConnectImpl.isConnected()) {
                    if (callback != null) {
                        callback.onError("10203", "wire node is offline");
                    }
                    return;
                }
            }
            meshLocalController.querySubDevStatusByLocal(category, nodeId, callback);
        } else {
            // The category helper picks dp ids from the device schema. An empty result makes
            // queryDpsByGateway fail with 11001.
            queryDpsByGateway(deviceBean, CategoryUtil.getDpIdsHelper(category, mMeshId).getDpIds(deviceBean.getSchemaMap()), callback);
        }
    }

    @Override
    public void queryAllOnLineStatusByLocal(IResultCallback callback) {
        meshLocalController.queryAllOnLineStatusByLocal(callback);
    }

    @Override
    public void addGroup(final String groupName, final String iconUrl, final String groupLocalId, final IAddGroupCallback callback) {
        TuyaSigMeshBean bean = SigMeshDataCache.getInstance().getBean(mMeshId);
        if (null != bean && null != bean.getProvisionedMeshNode()) {
            GroupBean currentMeshGroupBean = null;
            Collection<GroupBean> allGroupBeans = DeviceCacheQuery.getGroupBeans(mMeshId);
            // Every group is checked, so if several share the local id the last one wins.
            for (GroupBean groupBean : allGroupBeans) {
                if (TextUtils.equals(groupLocalId, groupBean.getLocalId())) {
                    List<DeviceBean> deviceBeanListCache = null;
                    IThingGroupPlugin tuyaGroupPlugin = PluginManager.service(IThingGroupPlugin.class);
                    if (tuyaGroupPlugin != null) {
                        deviceBeanListCache = tuyaGroupPlugin.getGroupCacheInstance().getDeviceBeanList(groupBean.getId());
                        currentMeshGroupBean = DeviceCacheQuery.attachDeviceBeans(groupBean, deviceBeanListCache);
                    } else {
                        currentMeshGroupBean = groupBean;
                    }
                }
            }

            if (currentMeshGroupBean != null) {
                List<DeviceBean> deviceBeanListCache = null;
                IThingGroupPlugin tuyaGroupPlugin = PluginManager.service(IThingGroupPlugin.class);
                if (tuyaGroupPlugin != null) {
                    deviceBeanListCache = tuyaGroupPlugin.getGroupCacheInstance().getDeviceBeanList(currentMeshGroupBean.getId());
                }
                if (deviceBeanListCache != null) {
                    // The local group is addressed with mesh id and the "FFFF" value given here.
                    SigMeshLocalGroup sigMeshLocalGroup = new SigMeshLocalGroup(groupLocalId, mMeshId, "FFFF");
                    sigMeshLocalGroup.removeAllDevice(deviceBeanListCache, null);
                }
            }
        }
        mTuyaBlueMesh.addGroup(groupName, iconUrl, groupLocalId, callback);
    }

    /**
     * Remove sub device
     */
    @Override
    public void removeMeshSubDev(String devId, IResultCallback callback) {
        // A device missing from the cache is removed through the mesh device query with no local
        // step.
        final DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBean(devId);

        if (deviceBean == null) {
            mTuyaBlueMesh.removeMeshSubDev(devId, callback);
            return;
        }

        // A device found in the cache that is locally online and not Wi-Fi capable is removed
        // locally first and then from the cloud on success; otherwise it is removed from the
        // cloud directly. A local failure is passed to the caller.
        if (deviceBean.getIsLocalOnline() && !deviceBean.isBleMeshWifi()) {
            meshLocalController.removeMeshSubDev(deviceBean.getCategory(), deviceBean.getNodeId(), deviceBean.getDevKey(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // Both outcomes are logged; the cloud step runs only after a local success.
                    BleLogHelper.reportDeleteResult(devId, false, error);
                    if (callback != null) {
                        callback.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    BleLogHelper.reportDeleteResult(devId, true, "");
                    removeSigDeviceByCloud(deviceBean, callback);
                }
            });
        } else {
            removeSigDeviceByCloud(deviceBean, callback);
        }
    }

    @Override
    public void removeMeshSubDevByLocal(String category, final String nodeId, final String devKey, IResultCallback callback) {
        meshLocalController.removeMeshSubDev(category, nodeId, devKey, callback);
    }

    /**
     * Without a parent id, removal goes through the device's own model. With a parent id missing
     * from the device instance on a non-Wi-Fi device, removal goes through the mesh device query.
     * Otherwise it uses the device model. If the model or the device plugin is absent, nothing is
     * called.
     */
    private void removeSigDeviceByCloud(DeviceBean deviceBean, IResultCallback callback) {
        if (TextUtils.isEmpty(deviceBean.getParentId())) {
            IDevModel devModel = getDevModel(deviceBean.getDevId());
            if (devModel != null) {
                devModel.removeDevice(callback);
            }
            return;
        }

        // if the parent node is not existed, switch to delete from cloud directly
        if (PluginManager.service(IThingDevicePlugin.class) != null) {
            if (PluginManager.service(IThingDevicePlugin.class).getTuyaSmartDeviceInstance().getDev(deviceBean.getParentId()) == null
                    && !deviceBean.isBleMeshWifi()) {
                mTuyaBlueMesh.removeMeshSubDev(deviceBean.getDevId(), callback);
                return;
            }
            IDevModel devModel = getDevModel(deviceBean.getDevId());
            if (devModel != null) {
                devModel.removeDevice(callback);
            }
        }
    }

    /**
     * A null list fails at once; here callback must be non-null. An empty list fails with 11001.
     * Otherwise the parent gateway is asked for these dps of this one node, and its result is
     * relayed unchanged.
     */
    private void queryDpsByGateway(DeviceBean bean, List<Integer> queryDps, final IResultCallback callback) {
        if (queryDps == null) {
            callback.onError("11001", "query dp is empty");
            return;
        }
        com.calverex.smart.android.common.utils.L.d(TAG, "queryDpsByGateway " + queryDps.toString());
        IDevModel model = getDevModel(bean.getDevId());
        List<String> nodeIds = new ArrayList<>();
        nodeIds.add(bean.getNodeId());
        if (queryDps.isEmpty()) {
            if (callback != null) {
                callback.onError("11001", "query dp is empty");
            }
            return;
        }
        model.getInitiativeQueryDpsInfo(bean.getParentId(), nodeIds, queryDps, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                com.calverex.smart.android.common.utils.L.e(TAG, "getInitiativeQueryDpsInfo error " + errorCode + "  " + errorMessage);
                if (null != callback) {
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Null-valued dps are queried through the gateway, and the rest are sent through the device
     * model, so callback can fire twice. Example: {"1":true,"2":null} queries [2] and sends
     * {"1":true}. Intranet control gets the original ctrlData, null entries included.
     */
    private void sendDpsByGateway(DeviceBean bean, String ctrlData, final IResultCallback callback) {
        Map<String, Object> convertedDps = JSONObject.parseObject(ctrlData, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        List<Integer> queryDps = getQueryDps(convertedDps);
        if (queryDps.size() > 0) {
            queryDpsByGateway(bean, queryDps, callback);
        }
        // When every dp was a query, nothing is sent.
        if (convertedDps.size() > 0) {
            IDevModel devModel = gwDevModels.get(bean.getDevId());
            if (devModel == null && PluginManager.service(IThingDevicePlugin.class) != null) {
                devModel = PluginManager.service(IThingDevicePlugin.class).getDevModel(ThingBaseSdk.getApplication(), bean.getDevId());
                gwDevModels.put(bean.getDevId(), devModel);
            }
            if (devModel != null) {
                String dps = new JSONObject(convertedDps).toJSONString();
                if (devModel.isIntranetControl()) {
                    devModel.intranetControl(ctrlData, callback);
                } else {
                    devModel.send(dps, callback);
                }
            }
        }
    }

    @Override
    public void publishCommands(String nodeId, Map<String, Object> commands, IResultCallback callback) {
        DeviceBean bean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
        meshLocalController.publishCommands(bean, commands, callback);
    }

    @Override
    public void addLinkage(String nodeId, final BlueMeshLinkageBean linkageBean, final IResultCallback callback) {
        com.calverex.smart.android.common.utils.L.i(TAG, "Try to addLinkage");
        if (TextUtils.isEmpty(nodeId)) {
            com.calverex.smart.android.common.utils.L.e(TAG, "[LINKAGE] nodeId is empty!!");
            if (callback != null) {
                callback.onError("11005", "[publish linkage data] params is error,need nodeId");
            }
            return;
        }
        // Lowercased so "FFFF" is rejected too; the error text marks this id as broadcast.
        if (TextUtils.equals(nodeId.toLowerCase(), "ffff")) {
            com.calverex.smart.android.common.utils.L.e(TAG, "[LINKAGE] nodeId is empty!!");
            if (callback != null) {
                callback.onError("params illegal", "[publish linkage data] params is error,not support broadcast!");
            }
            return;
        }
        DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
        if (null == deviceBean) {
            com.calverex.smart.android.common.utils.L.e(TAG, "addLinkage error , device is not exist");
            if (callback != null) {
                callback.onError("205220", "device is not exist");
            }
            return;
        }

        if (linkageBean == null) {
            com.calverex.smart.android.common.utils.L.e(TAG, "addLinkage error , linkageBean is null");
            if (callback != null) {
                callback.onError("700", "params illegal:linkageBean is null");
            }
            return;
        }

        // The encoding uses the device schema, which is why the device lookup comes first. A null
        // result is reported with code 700.
        byte[] linkageData = LinkageDataEncoder.encodeLinkage(mMeshId, linkageBean, deviceBean.getSchemaMap());
        if (linkageData == null) {
            if (callback != null) {
                callback.onError("700", "params illegal:linkageBean is null");
            }
            return;
        }
        final byte[] data = LinkageDataEncoder.buildCommand(160, linkageData);
        meshLocalController.passThroughByLocal(mMeshId, nodeId, 131072004, 208, data, true, callback);
    }

    @Override
    public void deleteLinkage(String nodeId, int index, final IResultCallback callback) {
        com.calverex.smart.android.common.utils.L.i(TAG, "Try to deleteLinkage");

        if (TextUtils.isEmpty(nodeId)) {
            com.calverex.smart.android.common.utils.L.e(TAG, "[LINKAGE] nodeId is empty!!");
            if (callback != null) {
                callback.onError("11005", "[publish linkage data] params is error,need nodeId");
            }
            return;
        }

        IResultCallback finalCallback = callback;
        if (TextUtils.equals(nodeId.toLowerCase(), "ffff")) {
            finalCallback = null;
            callback.onSuccess();
        }

        byte data[] = LinkageDataEncoder.buildCommand(161, LinkageDataEncoder.encodeIndex(index));
        meshLocalController.passThroughByLocal(mMeshId, nodeId, 131072004, 208, data, true, finalCallback);
    }

    @Override
    public void operateLinkage(String nodeId, int index, int mode, final IResultCallback callback) {
        com.calverex.smart.android.common.utils.L.i(TAG, "Try to operateLinkage");

        if (TextUtils.isEmpty(nodeId)) {
            com.calverex.smart.android.common.utils.L.e(TAG, "[LINKAGE] nodeId is empty!!");
            if (callback != null) {
                callback.onError("11005", "[publish linkage data] params is error,need nodeId");
            }
            return;
        }

        IResultCallback finalCallback = callback;
        if (TextUtils.equals(nodeId.toLowerCase(), "ffff")) {
            finalCallback = null;
            callback.onSuccess();
        }

        byte data[] = LinkageDataEncoder.buildCommand(163, LinkageDataEncoder.encodeIndexPair(index, mode));
        meshLocalController.passThroughByLocal(mMeshId, nodeId, 131072004, 208, data, true, finalCallback);
    }

    @Override
    public void queryLinkageHash(String nodeId, int mode, final IResultWithDataCallback callback) {
        com.calverex.smart.android.common.utils.L.i(TAG, "Try to queryHash");

        if (TextUtils.isEmpty(nodeId)) {
            com.calverex.smart.android.common.utils.L.e(TAG, "[LINKAGE] nodeId is empty!!");
            if (callback != null) {
                callback.onError("11005", "[publish linkage data] params is error,need nodeId");
            }
            return;
        }

        IResultWithDataCallback finalCallback = callback;
        if (TextUtils.equals(nodeId.toLowerCase(), "ffff")) {
            finalCallback = null;
            callback.onSuccess();
        }

        byte data[] = LinkageDataEncoder.buildCommand(164, LinkageDataEncoder.encodeQuery(mode));
        meshLocalController.passThroughByLocal(mMeshId, nodeId, 131072004, 208, data, true, finalCallback);
    }

    @Override
    public void compareLinkageHash(String nodeId, BlueMeshLinkageBean linkageBean, LinkageHash linkageHashBean, IResultCallback callback) {
        com.calverex.smart.android.common.utils.L.i(TAG, "[LINKAGE] Try to compareHash");

        if (linkageBean == null || linkageHashBean == null) {
            com.calverex.smart.android.common.utils.L.e(TAG, "[LINKAGE] linkageBean or hash is null!!");
            if (callback != null) {
                callback.onError("700", "params illegal:linkageBean or hash is empty!! ");
            }
            return;
        }
        if (TextUtils.isEmpty(nodeId)) {
            com.calverex.smart.android.common.utils.L.e(TAG, "[LINKAGE] nodeId is empty!!");
            if (callback != null) {
                callback.onError("11005", "[publish linkage data] params is error,need nodeId");
            }
            return;
        }
        if (TextUtils.equals(nodeId.toLowerCase(), "ffff")) {
            com.calverex.smart.android.common.utils.L.e(TAG, "[LINKAGE] nodeId is empty!!");
            if (callback != null) {
                callback.onError("params illegal", "[publish linkage data] params is error,not support broadcast!");
            }
            return;
        }
        LinkageHash linkageHash = computeHash(nodeId, linkageBean);
        // A null hash covers both an unknown device and a failed or too-short encoding, all
        // reported as 205220.
        if (linkageHash == null) {
            if (callback != null) {
                callback.onError("205220", "device is not exist");
            }
            return;
        } else {
            byte compare_hash[] = ByteUtils4.concat(linkageHash.getAutomationID(), linkageHash.getBodyHash());
            byte rsplinkagehash[] = ByteUtils4.concat(linkageHashBean.getAutomationID(), linkageHashBean.getBodyHash());
            if (TextUtils.equals(ByteUtils4.bytesToHex(compare_hash), ByteUtils4.bytesToHex(rsplinkagehash))) {// compare
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            } else {
                if (callback != null) {
                    callback.onError("701", "invalid response:compare error");
                }
                return;
            }
        }
    }

    /**
     * Uses the same encoding as addLinkage and needs at least 5 bytes. The body is everything from
     * index 3 on, hashed as a CRC-8 byte followed by a checksum byte. Returns null for missing
     * input, an unknown device or short data.
     */
    public LinkageHash computeHash(String nodeId, BlueMeshLinkageBean linkageBean) {
        com.calverex.smart.android.common.utils.L.i(TAG, "[LINKAGE] Try to computeHash");
        if (linkageBean == null || TextUtils.isEmpty(nodeId)) {
            com.calverex.smart.android.common.utils.L.e(TAG, "[LINKAGE] nodeId is empty!!");
            return null;
        }
        DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
        if (null == deviceBean) {
            com.calverex.smart.android.common.utils.L.e(TAG, "[LINKAGE] deviceBean is null!!");
            return null;
        }

        byte[] linkageData = LinkageDataEncoder.encodeLinkage(mMeshId, linkageBean, deviceBean.getSchemaMap());

        if (linkageData == null || linkageData.length < 5) {
            com.calverex.smart.android.common.utils.L.e(TAG, "[LINKAGE] linkageDataByte's byte data is illegal!!");
            return null;
        }

        // only bytes[3:]
        byte automationID[] = ByteUtils4.toUtf8Bytes(linkageBean.getAutomationID());
        // Only the low 8 bits are kept; for example 300 becomes 44.
        byte properties = (byte) linkageBean.getAutoProperties();
        // Example: 10 encoded bytes give a 7-byte body copied from indices 3 to 9.
        byte bodyData[] = new byte[linkageData.length - 3];
        System.arraycopy(linkageData, 3, bodyData, 0, bodyData.length);
        byte crc = CrcUtils.crc8(bodyData, bodyData.length);

        byte checkSum = (byte) ByteUtils4.checksum(bodyData, 0);
        byte bodyHash[] = new byte[]{crc, checkSum};
        LinkageHash linkageHash = new MeshLinkageHash(nodeId, automationID, properties, bodyHash);
        return linkageHash;
    }

    /**
     * Cached lookup. On a miss the device plugin builds the model, and the result is stored, even
     * if it is null. Without the plugin, null is returned and nothing is stored.
     */
    private IDevModel getDevModel(String devId) {
        IDevModel devModel = gwDevModels.get(devId);
        if (devModel == null && PluginManager.service(IThingDevicePlugin.class) != null) {
            devModel = PluginManager.service(IThingDevicePlugin.class).getDevModel(ThingBaseSdk.getApplication(), devId);
            gwDevModels.put(devId, devModel);
        }
        return devModel;
    }

    /**
     * Same routing as the single-argument connect, but the callback is handed to start. The wire
     * listener is neither created nor registered on this path.
     */
    public void connect(MeshConnectBuilder builder, SigMeshConnectModule.ConnectCallback callback) {
        if (null != builder) {
            if (builder.getConnectStrategy() == 2) {
                if (wireMeshConnectImpl != null) {
                    com.calverex.smart.android.common.utils.L.e(TAG, "connect wireMeshConnectImpl is not null");
                }
                // check nodeId
                String nodeId = builder.getNodeId();
                DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
                if (deviceBean != null && MeshCategoryChecker.isWireCategory(deviceBean.getCategory())) {
                    // wire node
                    MeshConnectBuilder deviceBuilder = new MeshConnectBuilder.Builder()
                            .setNodeIds(builder.getNodeId())
                            .setConnectStrategy(builder.getConnectStrategy())
                            .setSigMeshBean(builder.getSigMeshBean())
                            .setSearchDeviceBean(Collections.singletonList(DeviceCacheQuery.toSearchBean(deviceBean)))
                            .setTTL(builder.getTTL())
                            .setScanTimeout(builder.getScanTimeout())
                            .setConnectStatusListener(builder.getListener())
                            .build();
                    wireNodeId = nodeId;
                    if (meshLocalController instanceof MeshController) {
                        ((MeshController) meshLocalController).setWireNodeBean(deviceBean);
                    }
                    wireMeshConnectImpl = new MeshConnectImpl(deviceBuilder);
                    wireMeshConnectImpl.start(callback);
                }
                return;
            }

            if (sigMeshConnectImpl == null) {
                sigMeshConnectImpl = new MeshConnectImpl(builder);
            }
            sigMeshConnectImpl.start(callback);
        }
    }

    @Override
    public void getMeshGroupLocalId(String groupLocalId, IThingResultCallback<String> callback) {
        mTuyaBlueMesh.getMeshGroupLocalId(groupLocalId, "1", new IThingResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // parse as hex
                int result1 = Integer.parseInt(result, 16);
                int groupId = 0x4000;

                // This local variable shadows the method parameter of the same name.
                int groupLocalId = result1 + groupId;

                String format = String.format("%04x", groupLocalId);
                callback.onSuccess(format);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

}
