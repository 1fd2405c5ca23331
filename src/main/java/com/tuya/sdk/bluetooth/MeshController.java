/*
 * Local control of one Bluetooth SIG mesh network, fixed by the mesh id given at construction.
 * Most public entry points first check the BLUETOOTH_CONNECT permission and that SigMeshDataCache
 * holds a bean with a provisioned proxy node. They then pick the MAC to address through
 * getTagMacAddress and turn dps, status queries or removals into BaseCommand lists through a
 * DpSchemaParser. sendCommandList wraps the caller's callback and schedules each command as a
 * MeshCommandTask on the shared mCommandTimer, 350 ms apart. Every task uses meshTransferDelegate
 * for transport, status reports and segment numbers. onDestroy clears the timer and the next send
 * lazily creates a new one.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.sdk.sigmesh.bean.ProvisionedMeshNode;
import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.tuya.smart.android.blemesh.IMeshLocalController;
import com.tuya.smart.android.blemesh.api.IResultWithDataCallback;
import com.tuya.smart.android.blemesh.bean.SendCommandParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Mesh 本地控制器
 */
public class MeshController implements IMeshLocalController {
    public static final String TAG = "MeshController";
    public static final int TIME_OUT = 5000;
    public final String mMeshId;

    /**
     * Single timer thread that runs every scheduled MeshCommandTask in order. onDestroy sets it to
     * null, and sendCommandList recreates it on the next send.
     */
    public Timer mCommandTimer;
    /**
     * Set from outside through setWireNodeBean. Its node id is what getWireNodeId compares against
     * when deciding whether a mesh-category device is the bridge itself.
     */
    public DeviceBean mWireNodeBean;//网桥节点
    /**
     * Overwritten as a side effect of getTagMacAddress every time it falls back to the proxy node,
     * so it holds the last proxy node that method looked up.
     */
    public ProvisionedMeshNode provisionedMeshNode;//代理节点

    /**
     * 消息发送代理
     */
    public MeshTransferDelegate meshTransferDelegate = new MeshTransferDelegate() {
        @Override
        public void reportStatus(String status) {
            MeshStatusManager.getInstance().updateStatus(mMeshId, status);
        }

        @Override
        public MeshParams getTransport() {
            return MeshSessionManager.getInstance().getTransport(mMeshId);
        }

        @Override
        public void advanceSegment() {
            // Takes the next segment number for this mesh from the session manager and pushes it
            // to the provisioner status, so later segmented messages continue from the updated
            // number.
            int nextSeq = MeshSessionManager.getInstance().nextSegmentNumber(mMeshId);
            MeshServiceAccessor.getInstance().updateProvisionerStatus(nextSeq,mMeshId);
        }
    };

    public MeshController(String meshId) {
        mMeshId = meshId;
        mCommandTimer = new Timer();
    }

    /**
     * Reports online only when the mesh bean is cached and has a provisioned proxy node. A cached
     * bean without that node counts as offline.
     */
    private boolean checkOnLineStatus(String meshId) {
        boolean onLineStatus = false;

        TuyaSigMeshBean sigMeshBean = SigMeshDataCache.getInstance().getBean(meshId);
        if (sigMeshBean == null) {
            return onLineStatus;
        } else {
            if (sigMeshBean.getProvisionedMeshNode() != null) {
                onLineStatus = true;
            }
        }
        return onLineStatus;
    }

    /**
     * 获取组网设备的 mac
     */
    public String getTagMacAddress(DeviceBean deviceBean) {
        // With no device given, the proxy node's MAC is used. The return value is an empty string
        // when the cache has no provisioned node.
        if (deviceBean == null) {
            //未指定设备时用代理节点的 Mac 地址
            provisionedMeshNode = SigMeshDataCache.getInstance().getBean(mMeshId).getProvisionedMeshNode();
            if (provisionedMeshNode != null) {
                return provisionedMeshNode.getNodeMac();
            }
        } else {
            String nodeId = deviceBean.getNodeId();
            String pcc = deviceBean.getCategory();
            String meshId = deviceBean.getMeshId();
            // Mesh-category devices are addressed directly when they belong to this mesh or are
            // the wire node. Any other device of that category is reached through the wire
            // provisioned node's MAC, and non-mesh-category sub-devices go through the proxy node.
            if (MeshCategoryChecker.isMeshCategory(pcc)) {
                //网桥设备或网桥设备本体
                if (TextUtils.equals(meshId, mMeshId) || TextUtils.equals(nodeId, getWireNodeId())) {
                    return deviceBean.getMac();
                } else {
                    ProvisionedMeshNode wireProvisionMeshNode = SigMeshDataCache.getInstance().getBean(mMeshId).getWireProvisionedMeshNode();
                    if (wireProvisionMeshNode != null) {
                        return wireProvisionMeshNode.getNodeMac();
                    }
                }
            } else {
                //Mesh子设备，用代理节点的 Mac 地址
                provisionedMeshNode = SigMeshDataCache.getInstance().getBean(mMeshId).getProvisionedMeshNode();
                if (provisionedMeshNode != null) {
                    return provisionedMeshNode.getNodeMac();
                }
            }
        }
        // An empty result makes publishDps report the mesh as offline. The other callers pass it
        // on to convertMac unchecked.
        return "";
    }

    public String getWireNodeId() {
        // Empty when no wire bean is set, so the wire-node comparisons only match a node id that
        // is itself empty.
        return mWireNodeBean == null ? "" : mWireNodeBean.getNodeId();
    }

    @Override
    public void multicastDps(String nodeId, String pcc, String dps, Map<String, SchemaBean> schemaBeanMap, IResultCallback callback) {
        if (PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "multicastDps no connect permission");
            if (null != callback) {
                callback.onError("205952", "NO_CONNECT_PERMISSION");
            }
            return;
        }
        if (schemaBeanMap == null) {
            callback.onError("11001", "this schema is not exist");
            return;
        }

        TuyaSigMeshBean sigMeshBean = SigMeshDataCache.getInstance().getBean(mMeshId);
        if (sigMeshBean == null || sigMeshBean.getProvisionedMeshNode() == null) {
            //判断 Mesh 网络离线、不在线
            callback.onError("11001", "mesh is offline");
            return;
        }

        //解析下发的 dps 数据
        List<BaseCommand> allDpItems = CategoryUtil.getDpSchemaParser(pcc, mMeshId).parseDpItems(dps, schemaBeanMap, false);
        if (!allDpItems.isEmpty()) {
            sendCommandList(allDpItems, nodeId, sigMeshBean.getAppkey(), sigMeshBean.getMacAdress(), false, callback);
        } else {
            callback.onError("11001", "this device not support publish");
        }
    }

    @Override
    public synchronized void onDestroy() {
        if (mCommandTimer != null) {
            mCommandTimer.cancel();
            mCommandTimer.purge();
            mCommandTimer = null;
        }
    }

    /**
     * 通用属性透传接口
     *
     * @param meshId                网络id
     * @param nodeId                设备ID
     * @param modelId               modelId（高 16 位为 company_id）
     * @param opCode                透传指令
     * @param payload               透传数据
     * @param needResponse          是否需要设备回复
     * @param callback              结果回调
     */
    @Override
    public void passThroughByLocal(String meshId, String nodeId, int modelId, int opCode, byte[] payload, boolean needResponse, IResultCallback callback) {
        TuyaSigMeshBean sigMeshBean = SigMeshDataCache.getInstance().getBean(meshId);
        if (sigMeshBean == null) {
            if (callback != null) {
                callback.onError("13006", "mesh_off_line");
            }
            return;
        }

        if (sigMeshBean.getProvisionedMeshNode() == null) {
            //判断是否离线
            if (callback != null) {
                callback.onError("13006", "mesh_off_line");
            }
            return;
        }
        //设置 cid 和 opCode
        ByteBuffer byteBuffer = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
        byteBuffer.putInt(modelId);
        short companyId = byteBuffer.getShort(0);
        // The same opCode fills both opcode arguments of the vendor action. The result is sent as
        // a one-element list, so it runs immediately at delay 0.
        VendorModelSetAction action = new VendorModelSetAction(modelId, companyId, opCode, opCode, payload);
        List<BaseCommand> commandList = new ArrayList<>();
        commandList.add(action);
        sendCommandList(commandList, nodeId, sigMeshBean.getAppkey(), sigMeshBean.getMacAdress(), needResponse, callback);
    }

    @Override
    public void publishCommands(DeviceBean deviceBean, Map<String, Object> commandMap, IResultCallback callback) {
        if (PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "publishCommands no connect permission");
            if (null != callback) {
                callback.onError("205952", "NO_CONNECT_PERMISSION");
            }
            return;
        }
        // A null device or empty node id is reported as a removed device before any encoding
        // happens. Unlike the permission branch, this calls the callback without a null check.
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getNodeId())) {
            callback.onError("11002", "device is remove");
            return;
        }
        // Converts the command map to a dps string using the device's schema, then reuses
        // publishDps so both entry points share the MAC resolution and logging.
        String dps = DpsStringEncoder.encode(commandMap, deviceBean.getSchemaMap());
        publishDps(deviceBean, deviceBean.getNodeId(), deviceBean.getCategory(), dps, callback);
    }

    /**
     * app 下发控制数据
     *
     * @param deviceBean    设备对象
     * @param nodeId        设备节点ID
     * @param pcc           设备品类
     * @param dps           dp 数据
     * @param callback      {@link IResultCallback}
     */
    @Override
    public void publishDps(DeviceBean deviceBean, String nodeId, String pcc, String dps, IResultCallback callback) {
        if (PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "publishDps no connect permission");
            if (null != callback) {
                callback.onError("205952", "NO_CONNECT_PERMISSION");
            }
            return;
        }
        SigMeshBean sigMeshBean = SigMeshDataCache.getInstance().getBean(mMeshId);
        if (sigMeshBean == null) {
            if (null != callback) {
                callback.onError("13006", "mesh_off_line");
            }
        } else {
            // Resolves the target MAC as getTagMacAddress describes. An empty converted MAC is
            // treated as the mesh being offline, and nothing is sent.
            String mac = getTagMacAddress(deviceBean);
            String convertedMac = ThingBleUtil.convertMac(mac);
            if (!TextUtils.isEmpty(convertedMac)) {
                // Command type 1002 makes sendCommand parse these dps against the schema map into
                // individual dp commands.
                SendCommandParams params = new SendCommandParams
                    .SendCommandParamsBuilder(convertedMac, nodeId,
                    pcc).setAppKey(sigMeshBean.getAppkey()).setDps(dps).
                    setCommandType(1002).setSchemaMap(deviceBean.getSchemaMap()).createSigMeshCommandParams();
                //log
                BleLogHelper.reportDpsChange(deviceBean.getDevId(), dps,true);
                BleLogHelper.reportDeviceDpsEvent(deviceBean,dps);
                sendCommand(params, callback);
            } else {
                if (null != callback) {
                    callback.onError("13006", "mesh_off_line");
                }
            }
        }
    }

    /**
     * 获取所有子设备在线状态
     */
    @Override
    public void queryAllOnLineStatusByLocal(IResultCallback callback) {
        if (PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "queryAllOnLineStatusByLocal no connect permission");
            if (null != callback) {
                callback.onError("205952", "NO_CONNECT_PERMISSION");
            }
            return;
        }
        TuyaSigMeshBean sigMeshBean = SigMeshDataCache.getInstance().getBean(mMeshId);
        if (sigMeshBean == null || sigMeshBean.getProvisionedMeshNode() == null) {
            if (callback != null) {
                callback.onError("13006", "mesh_off_line");
            }
        } else {
            // onSuccess fires as soon as the refresh has been requested. It does not wait for any
            // device to answer, and results arrive through MeshStatusManager.
            MeshStatusManager.getInstance().refreshStatus(mMeshId);
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * 获取某个设备在线状态
     */
    @Override
    public void querySubDevStatusByLocal(String pcc, String nodeId, IResultCallback callback) {
        if (PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "querySubDevStatusByLocal no connect permission");
            if (null != callback) {
                callback.onError("205952", "NO_CONNECT_PERMISSION");
            }
            return;
        }
        SigMeshBean sigMeshBean = SigMeshDataCache.getInstance().getBean(mMeshId);
        if(sigMeshBean == null){
            return;
        }
        MeshDeviceQuery deviceQuery = new MeshDeviceQuery(mMeshId);
        DeviceBean deviceBean = deviceQuery.getMeshSubDevBeanByNodeId(nodeId);
        // A node id not found among the sub-devices may be the wire node itself. In that case the
        // stored wire bean is used, so the bridge's own MAC is chosen.
        if (deviceBean == null && MeshCategoryChecker.isMeshCategory(pcc) && TextUtils.equals(nodeId, getWireNodeId())) {
            deviceBean = mWireNodeBean;
        }
        // A still-null deviceBean makes getTagMacAddress fall back to the proxy node's MAC.
        String mac = getTagMacAddress(deviceBean);
        String convertedMac = ThingBleUtil.convertMac(mac);
        // Type 1001 has sendCommand query every dp item that the category parser knows for this
        // pcc.
        SendCommandParams params = new SendCommandParams.SendCommandParamsBuilder(convertedMac, nodeId, pcc).
            setAppKey(sigMeshBean.getAppkey())
            .setCommandType(1001)
            .createSigMeshCommandParams();
        sendCommand(params, callback);
    }

    /**
     * 删除子设备
     *
     * @param pcc     设备品类
     * @param nodeId  设备节点 ID
     * @param appKey  appKey
     * @param callback 结果回调
     */
    @Override
    public void removeMeshSubDev(String pcc, String nodeId, String appKey, IResultCallback callback) {
        if (PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "removeMeshSubDev no connect permission");
            if (null != callback) {
                callback.onError("205952", "NO_CONNECT_PERMISSION");
            }
            return;
        }

        SigMeshBean sigMeshBean = SigMeshDataCache.getInstance().getBean(mMeshId);
        if (sigMeshBean == null) {
            return;
        }

        MeshDeviceQuery deviceQuery = new MeshDeviceQuery(mMeshId);
        DeviceBean deviceBean = deviceQuery.getMeshSubDevBeanByNodeId(nodeId);
        if (deviceBean == null && MeshCategoryChecker.isMeshCategory(pcc) && TextUtils.equals(nodeId, getWireNodeId())) {
            deviceBean = mWireNodeBean;
        }

        String mac = getTagMacAddress(deviceBean);
        String convertedMac = ThingBleUtil.convertMac(mac);
        // No pcc is given to this builder. Type 1003 ignores the parser and sends a single
        // ProxyConfigAction.
        SendCommandParams params = new SendCommandParams.SendCommandParamsBuilder(convertedMac, nodeId)
            .setAppKey(appKey)
            .setCommandType(1003)
            .createSigMeshCommandParams();
        sendCommand(params, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // The node leaves the local cache only after a successful send, and after the
                // caller has already been told of success. On error the cache is left unchanged.
                callback.onSuccess();
                SigMeshDataCache.getInstance().removeNode(mMeshId, nodeId);
            }
        });
    }

    /**
     * 设备命令下发
     */
    @Override
    public void sendCommand(SendCommandParams params, IResultCallback callback) {
        if (PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "sendCommand no connect permission");
            if (null != callback) {
                callback.onError("205952", "NO_CONNECT_PERMISSION");
            }
            return;
        }
        // The key check applies only when a callback is present. With a null callback, an empty
        // key is passed on to sendCommandList.
        if (TextUtils.isEmpty(params.getKey()) && callback != null) {
            L.e(TAG, "key is empty");
            callback.onError("11001", "key is empty!!");
            return;
        }

        // The parser is chosen by category even for type 1003, which does not use it.
        DpSchemaParser dpSchemaParser = CategoryUtil.getDpSchemaParser(params.getPcc(), mMeshId);
        List<BaseCommand> commandItems = new ArrayList<>();
        // An unknown command type leaves the list empty, which is reported below as "not support
        // publish".
        switch (params.getCommandType()) {
            case 1001://查询设备状态
                commandItems = dpSchemaParser.getAllDpItems();
                break;
            case 1002:
                commandItems = dpSchemaParser.parseDpItems(params.getDps(), params.getSchemaMap(), true);
                break;
            case 1003:
                commandItems.add(new ProxyConfigAction());
                break;
        }

        if (!commandItems.isEmpty()) {
            // Every command path through here asks for a device response. The key carries the app
            // key, as the builders above set it with setAppKey.
            sendCommandList(commandItems, params.getNodeId(), params.getKey(), params.getMac(), true, callback);
        } else {
            if (callback != null) {
                callback.onError("11001", "this device not support publish");
            }
        }
    }

    /**
     * Queues one MeshCommandTask per command on the shared timer, at 0, 350, 700 ms and so on, so
     * three commands end by being scheduled at 700 ms. The wrapper forwards onReceive, onError and
     * onSuccess to the caller at most once each across all tasks. The first task to succeed
     * decides onSuccess, and both a success and an error can still reach the caller.
     */
    public void sendCommandList(List<BaseCommand> actionList, String nodeId, String appKey, String mac, boolean needResponse, IResultCallback callback) {
        if (mCommandTimer == null) {
            mCommandTimer = new Timer();
        }

        final AtomicBoolean isErrorCall = new AtomicBoolean(false);
        final AtomicBoolean isSuccessCall = new AtomicBoolean(false);
        final AtomicBoolean isDataReceiveCall = new AtomicBoolean(false);
        IResultWithDataCallback resultCallback = new IResultWithDataCallback() {
            @Override
            public void onReceive(Object data) {
                if (!isDataReceiveCall.getAndSet(true)) {
                    if (callback instanceof IResultWithDataCallback) {
                        //回调 onReceive 数据
                        ((IResultWithDataCallback) callback).onReceive(data);
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!isErrorCall.getAndSet(true)) {
                    if (callback != null) {
                        callback.onError(code, error);
                    }
                }
            }

            @Override
            public void onSuccess() {
                if (!isSuccessCall.getAndSet(true)) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }
        };

        for (int i = 0; i < actionList.size(); i++) {
            BaseCommand action = actionList.get(i);

            // The source address is read again for each command rather than once for the whole
            // list.
            byte[] provisionerAddress = MeshSessionManager.getInstance().getProvisionerAddress2(mMeshId);//源地址
            MeshCommandTask meshCommandTask = new MeshCommandTask(action, nodeId, appKey, mac, provisionerAddress, needResponse, resultCallback, meshTransferDelegate);

            // If onDestroy clears the timer while this loop runs, the remaining commands are
            // dropped without any callback.
            if (mCommandTimer != null) {
                mCommandTimer.schedule(meshCommandTask, (i * 350L));
            }
        }
    }

    /**
     * Replacing the delegate affects only tasks created after the call, because each task receives
     * the reference at construction.
     */
    public void setMeshTransferDelegate(MeshTransferDelegate meshTransferDelegate) {
        this.meshTransferDelegate = meshTransferDelegate;
    }

    public void setWireNodeBean(DeviceBean wireNodeBean) {
        mWireNodeBean = wireNodeBean;
    }

    /**
     * Sends the vendor action directly, not through the timer, to the address parsed from nodeId.
     * The address list decides whether to wait for replies. A null or empty list reports success
     * as soon as the send succeeds, and a non-empty list waits for each listed address.
     */
    public void passThroughByLocal(String meshId, String nodeId, int cid, int opCode, byte[] payload, List<String> address, IResultCallback callback) {
        TuyaSigMeshBean sigMeshBean = SigMeshDataCache.getInstance().getBean(meshId);
        if (sigMeshBean == null) {
            if (callback != null) {
                callback.onError("13006", "mesh_off_line");
            }
            return;
        }

        if (sigMeshBean.getProvisionedMeshNode() == null) {
            if (callback != null) {
                callback.onError("13006", "mesh_off_line");
            }
            return;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
        byteBuffer.putInt(cid);
        // The company id is derived exactly as in the six-argument overload: the top 16 bits of
        // cid.
        short companyId = byteBuffer.getShort(0);
        VendorModelSetAction action = new VendorModelSetAction(cid, companyId, opCode, opCode, payload);
        // Converts the cached app key string to bytes for this direct send. sendCommandList
        // instead passes the string on to each task.
        byte[] appKey = AddressUtil.getAppKeyBytes(sigMeshBean.getAppkey());
        // Uses the default provisioner address as the source, whereas sendCommandList uses
        // getProvisionerAddress2.
        byte[] unicastAddr = MeshSessionManager.getInstance().getDefaultProvisionerAddress();//源地址
        action.send(sigMeshBean.getMacAdress(), meshTransferDelegate.getTransport(), unicastAddr,
            BigEndianShortUtils.readUnsignedShortFromString(
                MeshAddressParser.parseAddress(nodeId)), appKey, new BaseCommandSender.OperationCallback() {
                @Override
                public void onSuccess() {
                    boolean needResponse = (address != null && address.size() > 0);
                    if (needResponse) {
                        //timeout 等待时间和响应的设备个数有关
                        long timeout = 5000;
                        if (address != null) {
                            int responseCount = address.size();
                            int defaultTimeoutForPerNode = 300;
                            timeout = Math.max(responseCount * defaultTimeoutForPerNode, timeout);
                            int actTimeout = (int) Math.min(timeout, 10000);
                            CommandWaitTask commandWaitTask = new CommandWaitTask(address);
                            commandWaitTask.waitForResponses(actTimeout, callback);
                        }
                    } else {
                        //调用接口成功
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(String code, String error) {
                    // Send failures go straight to the caller with the sender's code and message.
                    // No response wait is started.
                    callback.onError(code, error);
                }
            });
    }
}
