/*
 * Adds mesh sub-devices to one local group address (mLocalId) and removes them from it. A device
 * that is locally online gets per-model subscription commands sent directly over the Bluetooth
 * mesh session. A device that is only reachable through the cloud, with gateway support on, is
 * handled by its parent gateway's device model instead. The local path runs a command list one
 * step at a time in sendCommand, with each step waiting for a matching reply, and then records the
 * change on the server through syncDeviceToCloud. The gateway path parks the caller in
 * operatorGroupCallback and the node ids in operatorDeviceList; its answer arrives later as an
 * MQTT message in mq_203_receiver, and a main-thread Handler times out both paths.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.tuya.sdk.sigmesh.bean.ProvisionedMeshNode;
import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;
import com.tuya.smart.android.blemesh.builder.MeshLocalGroupBuilder;
import com.tuya.smart.android.blemesh.callback.ILocalQueryGroupDevCallback;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IDevModel;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.interior.device.confusebean.MQ_203_AddZigbeeGroupBean;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Each instance serves one group address and registers an MQTT listener in its constructor, so
 * onDestroy must be called to unregister it.
 */
public class SigMeshLocalGroup implements IThingBlueMeshGroup {


    public static final String TAG = "TuyaSigMeshLocalGroup";
    /**
     * Device ids that have already been through one remove-and-retry in deleteUnlessGroupId.
     * sendCommandStart uses it to turn a second "5" for the same device into "localId is full"
     * instead of another lookup. It is cleared in onDestroy.
     */
    public final HashSet<String> deviceRetryTimeSet;
    public ITuyaBlueMesh mTuyaBlueMesh;
    public String mMeshId;
    /**
     * Group address string, turned into two bytes by readUnsignedShortFromString before any
     * command or query uses it.
     */
    public String mLocalId;
    /**
     * When empty, syncDeviceToCloud skips the server call and reports success at once.
     */
    public String mCategoryCode;
    public String mMainDeviceId;
    public String mVendorId;
    public MeshBusiness meshBusiness;
    public long mHomeId;
    /**
     * Enables the gateway fallback in addDevice and removeDevice for devices that are not locally
     * online.
     */
    public boolean supportGateway = false;
    /**
     * Response waiter for the most recent mesh command; each sendCommand step replaces it, so
     * onDestroy reaches only the latest one.
     */
    public MeshCommandCallBack commandCallBack = null;
    /**
     * Device models keyed by the id of the bean passed to getDevModel; for a sub-device the stored
     * value is its parent's model. Null results are not stored, so an offline device is looked up
     * again next time.
     */
    public Map<String, IDevModel> gwDevModels = new HashMap<>();

    /**
     * 12000 ms limit for a whole local add started by sendCommandStart, covering every step of its
     * command list.
     */
    public static final int TIMEOUT = 2 * 6000;

    /**
     * Message for the local add timeout; sendCommandStart's result handler removes it on either
     * outcome.
     */
    public static final int ADD_GROUP_TIMEOUT = 100;
    /**
     * Runs on the main looper. Both timeouts report 13017 and null operatorGroupCallback, so a
     * result that arrives later finds no caller. The control timeout also empties
     * operatorDeviceList.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_GROUP_TIMEOUT:
                    if (operatorGroupCallback != null) {
                        operatorGroupCallback.onError("13017", "TIME_OUT");
                        operatorGroupCallback = null;

                    }

                    break;
                case WHAT_CONTROL_TIME_OUT:
                    if (operatorGroupCallback != null) {
                        operatorGroupCallback.onError("13017", "time out");
                        operatorGroupCallback = null;
                        operatorDeviceList.clear();
                    }

                    break;
            }
            return false;
        }
    });
    /**
     * Message for the gateway-path timeout scheduled in operatorDevice and removed when the MQTT
     * reply arrives.
     */
    public static final int WHAT_CONTROL_TIME_OUT = 1002;
    /**
     * Per-node result code in the gateway reply that counts as success.
     */
    public static final int RES_CODE_SUC = 0;
    /**
     * Node ids sent in the current gateway operation, in the same order as the per-node codes in
     * the reply; mq_203_receiver pairs the two by index.
     */
    public List<String> operatorDeviceList;
    /**
     * Caller waiting on the current operation, shared by the local and gateway paths. Whichever
     * event finishes first (reply, MQTT message or timeout) calls it and sets it to null, so it
     * fires once.
     */
    public IResultCallback operatorGroupCallback;

    /**
     * Registers mq_203_receiver with the device plugin. The field is already set even though it is
     * declared at the end of the class, because field initializers run before the constructor
     * body. If the plugin service is missing, gateway replies never reach this instance.
     */
    public SigMeshLocalGroup(String localId, String meshId, String vendorId) {
        mTuyaBlueMesh = new MeshDeviceQuery(meshId);
        mMeshId = meshId;
        mLocalId = localId;
        mVendorId = vendorId;
        meshBusiness = new MeshBusiness();
        deviceRetryTimeSet = new HashSet<>();
        operatorDeviceList = new ArrayList<String>();
        IThingDevicePlugin instance = PluginManager.service(IThingDevicePlugin.class);
        if (instance != null) {
            instance.getTuyaSmartDeviceInstance().registerDeviceMqttListener(MQ_203_AddZigbeeGroupBean
                    .class, mq_203_receiver);
        }

    }

    /**
     * Copies the cloud-side details from the builder; without a category code, syncDeviceToCloud
     * makes no server call.
     */
    public SigMeshLocalGroup(MeshLocalGroupBuilder builder) {
        this(builder.getLocalId(), builder.getMeshId(), builder.getVendorId());
        mCategoryCode = builder.getCategoryCode();
        mMainDeviceId = builder.getDeviceId();
        mHomeId = builder.getHomeId();
        supportGateway = builder.isSupportGateway();
    }

    /**
     * Frees room on the device by removing it from the first id in remindDeleteIds through a
     * separate group object for that id. On success it marks the device in deviceRetryTimeSet and
     * runs addDevice again for this group. An empty list means nothing can be freed, so the caller
     * gets 13015 "localId is full".
     */
    private void deleteUnlessGroupId(String devId, List<String> remindDeleteIds, IResultCallback syncResultCallback) {
        L.d(TAG, "deleteUnlessGroupId() called with: devId = [" + devId + "], remindDeleteIds = [" + remindDeleteIds + "]");
        if (remindDeleteIds.isEmpty()) {
            if (syncResultCallback != null) {
                syncResultCallback.onError("13015", "localId is full");
            }
            return;
        }
        String deleteLocalId = remindDeleteIds.get(0);
        SigMeshLocalGroup group = new SigMeshLocalGroup(deleteLocalId, mMeshId, mVendorId);
        group.removeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                if (syncResultCallback != null) {
                    syncResultCallback.onError(s, s1);
                }
            }

            @Override
            public void onSuccess() {
                // Marked before the retry, so that another "5" on the retry is reported as full
                // instead of starting the lookup again.
                deviceRetryTimeSet.add(devId);
                addDevice(devId, syncResultCallback);
            }
        });
    }

    /**
     * Picks the device model that can reach devBean through a gateway. An online gateway uses its
     * own model; a sub-device with a parent uses the parent's model when the mesh cloud status
     * reports it online. Returns null for a null bean, a missing plugin or any offline case.
     */
    private IDevModel getDevModel(DeviceBean devBean) {
        IDevModel devModel = null;
        if (null == devBean) {
            return devModel;
        }
        devModel = gwDevModels.get(devBean.getDevId());
        if (null == devModel) {
            if (null != PluginManager.service(IThingDevicePlugin.class)) {
                if (DeviceTypeChecker.isGateway(devBean)) {
                    //在线
                    if (devBean.getIsOnline()) {
                        devModel = PluginManager.service(IThingDevicePlugin.class).getDevModel(ThingBaseSdk.getApplication(), devBean.getDevId());
                        gwDevModels.put(devBean.getDevId(), devModel);
                    }
                } else {
                    if (!TextUtils.isEmpty(devBean.getParentDevId())) {
                        boolean cloudOnline = MeshCloudStatusManager.getInstance().getMeshDeviceCloudStatus(mMeshId, devBean.getDevId());
                        if (cloudOnline) {
                            devModel = PluginManager.service(IThingDevicePlugin.class).getDevModel(ThingBaseSdk.getApplication(), devBean.getParentDevId());
                            gwDevModels.put(devBean.getDevId(), devModel);
                        }
                    }
                }
            }
        }
        return devModel;
    }

    /**
     * Cached device list from the plugin, or null when the plugin service is absent.
     */
    private List<DeviceBean> getDeviceList() {
        List<DeviceBean> devList = null;
        if (PluginManager.service(IThingDevicePlugin.class) != null) {
            devList = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDevList();
        }

        return devList;
    }

    /**
     * Asks the server which of remindDeleteIds are valid to free for devId. A non-empty answer
     * goes on to the exclusive-id check; an empty one ends with 13015. Server failure codes are
     * passed to the caller unchanged.
     */
    final void getLocalIdListFromServer(String devId, List<String> remindDeleteIds, IResultCallback syncResultCallback) {
        meshBusiness.getServerGroupValidateList(devId, remindDeleteIds, new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<String> bizResult, String apiName) {
                L.d(TAG, "onFailure() called with: bizResponse = [" + bizResponse + "], bizResult = [" + bizResult + "], apiName = [" + apiName + "]");
                if (syncResultCallback != null) {
                    syncResultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<String> bizResult, String apiName) {
                L.d(TAG, "onSuccess() called with: bizResponse = [" + bizResponse + "], bizResult = [" + bizResult + "], apiName = [" + apiName + "]");
                if (bizResult.size() > 0) {
                    getMeshControlLocalIdFromServer(devId, bizResult, syncResultCallback);
                } else {
                    if (syncResultCallback != null) {
                        syncResultCallback.onError("13015", "localId is full");
                    }
                }

            }
        });
    }

    /**
     * Collects every cached device whose category type is "05" and asks the server for their
     * exclusive local ids. If there are no such devices, or none of them has an id, all candidates
     * go straight to deleteUnlessGroupId; otherwise mergeUnlessGroupIdList filters them first.
     */
    private void getMeshControlLocalIdFromServer(String devId, ArrayList<String> remindDeleteIds, IResultCallback syncResultCallback) {
        List<DeviceBean> devList = getDeviceList();
        List<String> allDeviceId = new ArrayList<>();
        if (devList != null) {
            for (DeviceBean deviceBean : devList) {
                String categorType = CategoryUtil.getCategoryType(deviceBean.getCategory());
                if (TextUtils.equals("05", categorType)) {
                    allDeviceId.add(deviceBean.getDevId());
                }
            }
        }

        if (allDeviceId.isEmpty()) {
            deleteUnlessGroupId(devId, remindDeleteIds, syncResultCallback);
        } else {
            meshBusiness.getMeshControlLocalIdList(allDeviceId, new Business.ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {

                    L.d(TAG, "onFailure() called with: bizResponse = [" + bizResponse + "], bizResult = [" + bizResult + "], apiName = [" + apiName + "]");
                    if (syncResultCallback != null) {
                        syncResultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                    // The response is read as a map from device id to id string; devices missing
                    // from the map are skipped.
                    Map itemMap = JSONObject.toJavaObject(bizResult, Map.class);
                    //mesh设备对应互斥id
                    L.i(TAG, "onSuccess: itemMap = " + itemMap);
                    List<String> alloc = new ArrayList<>();
                    for (String needId : allDeviceId) {
                        if (itemMap.containsKey(needId)) {
                            alloc.add((String) itemMap.get(needId));
                        }
                    }

                    //没有互斥localId
                    if (alloc.isEmpty()) {
                        deleteUnlessGroupId(devId, remindDeleteIds, syncResultCallback);
                    } else {
                        mergeUnlessGroupIdList(devId, alloc, remindDeleteIds, syncResultCallback);
                    }

                }
            });
        }
    }

    /**
     * A candidate is kept off the delete list when its value lies 0 to 7 above any exclusive id,
     * so each exclusive id reserves a block of eight. Example: exclusive value 100 protects
     * candidates 100 to 107, so candidates 104 and 108 leave a delete list of just 108. Exclusive
     * values of 0 are ignored.
     */
    private void mergeUnlessGroupIdList(String devId, List<String> unLessLocalIds, List<String> remindDeleteIds, IResultCallback syncResultCallback) {
        List<String> deleteLocalIds = new ArrayList<>(remindDeleteIds.size());
        for (String needDeleteId : remindDeleteIds) {
            boolean needDelete = true;
            int needDeleteIdValue = DeviceCacheQuery.getLocalIdValue(needDeleteId);
            for (String unLessLocalId : unLessLocalIds) {
                int unLessId = DeviceCacheQuery.getLocalIdValue(unLessLocalId);
                if (unLessId == 0) {
                    continue;
                }
                int subLocalId = needDeleteIdValue - unLessId;
                if (subLocalId >= 0 && subLocalId < 8) {
                    needDelete = false;
                    break;
                }
            }
            if (needDelete) {
                deleteLocalIds.add(needDeleteId);
            }
        }
        deleteUnlessGroupId(devId, deleteLocalIds, syncResultCallback);
    }


    /**
     * Asks the gateway's device model to add or remove the listed node ids for mLocalId. Success
     * here only means the request was accepted: the caller and node list are then parked in shared
     * fields, and the outcome arrives in mq_203_receiver or through WHAT_CONTROL_TIME_OUT. An
     * immediate error goes straight to callback and leaves the shared state alone.
     */
    private void operatorDevice(IDevModel devModel, List<String> list, boolean add, IResultCallback callback) {
        IResultCallback resultCallback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }

            }

            @Override
            public void onSuccess() {
                operatorGroupCallback = callback;
                operatorDeviceList.clear();
                operatorDeviceList.addAll(list);
                //设置超时时间， mesh交互 ,设备个数*6秒
                mHandler.sendEmptyMessageDelayed(WHAT_CONTROL_TIME_OUT, 9000 + list.size() * 6000L);

            }
        };

        if (add) {
            devModel.addZigBeeGroup(list, mLocalId, resultCallback);
        } else {
            devModel.removeZigBeeGroup(list, mLocalId, resultCallback);
        }
    }


    /**
     * Sends a bind command to the device's node address through the provisioned node, using the
     * device key, and hands the outcome to SubscribeCallback. As after every send in this class,
     * it then takes the next segment number and binds it to this mesh.
     */
    private void queryLocalIdListFromDevice(String devId, String nodeId, String devKey, TuyaSigMeshBean tuyaSigMeshBean, IResultCallback syncResultCallback) {
        byte[] deleteGroupAddr = BigEndianShortUtils.readUnsignedShortFromString(nodeId);
        BaseMeshAction action = new ModelBindCommand(deleteGroupAddr, 0x07D00004);
        byte[] nodeIdBytes = BigEndianShortUtils.readUnsignedShortFromString(nodeId);
        byte[] appKeyBytes = MeshSessionManager.getInstance().getProvisionerAddress2(mMeshId);
        ProvisionedMeshNode provisionedMeshNode = tuyaSigMeshBean.getProvisionedMeshNode();
        CipherParams cipherParams = MeshSessionManager.getInstance().getTransport(mMeshId);
        byte[] devKeyByte = AddressUtil.toBytes(devKey);
        action.execute(provisionedMeshNode.getNodeMac(), cipherParams, appKeyBytes, nodeIdBytes, (devKeyByte), new SubscribeCallback(nodeId, action, syncResultCallback, devId));
        long segment = MeshSessionManager.getInstance().nextSegmentNumber(mMeshId);
        MeshServiceAccessor.getInstance().bindSession(segment, mMeshId);
    }

    /**
     * Handles the send result of queryLocalIdListFromDevice. On success it creates a response
     * waiter keyed by the node id and opcode, and gives it the device id plus an address built
     * from the node id and 0xc001. On failure it passes the error on.
     */
    public class SubscribeCallback implements BaseCommandSender.OperationCallback {
        String exLocalId;
        BaseMeshAction action;
        String devId;
        private IResultCallback syncResultCallback;

        public SubscribeCallback(String localId, BaseMeshAction action, IResultCallback syncResultCallback, String devId) {
            this.exLocalId = localId;
            this.action = action;
            this.syncResultCallback = syncResultCallback;
            this.devId = devId;
        }

        @Override
        public void onSuccess() {
            byte[] address = DeviceCacheQuery.getMshAddress(exLocalId, (short) 0xc001);
            commandCallBack = new MeshCommandCallBack(exLocalId, action.getOpcode(),
                    new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            if (syncResultCallback != null) {
                                // The waiter is destroyed before the error is reported, and only
                                // when a caller exists.
                                commandCallBack.onDestroy();
                                syncResultCallback.onError(code, error);
                            }

                        }

                        @Override
                        public void onSuccess() {
                        }
                    });

            commandCallBack.setExItemBean(new TuyaExItemBean(devId, address));

        }

        @Override
        public void onFailure(String responseCode, String error) {
            if (syncResultCallback != null) {
                syncResultCallback.onError(responseCode, error);
            }
        }
    }

    /**
     * Runs the actions in order. Each one is sent, and only when MeshCommandCallBack sees the
     * matching reply for the node id and opcode does the method recurse with index + 1. Once index
     * passes the end, the change is saved on the server with op (0 add, 1 remove), but a null
     * callback skips that save. Any send or reply error ends the chain with that error.
     */
    private void sendCommand(String devId, String nodeId, String devKey, TuyaSigMeshBean tuyaSigMeshBean, List<BaseMeshAction> actions, int index, int op, IResultCallback callback) {
        if (index >= actions.size()) {
            if (callback != null) {
                syncDeviceToCloud(devId, op, callback);
            }

            return;
        }
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        // The target MAC comes from getTagMacAddress for the cached device, or for null when the
        // plugin or device is missing, and is then passed through convertMac.
        String originMac = getTagMacAddress(service != null ? service.getDevListCacheManager().getDev(devId) : null);
        String baseMac = ThingBleUtil.convertMac(originMac);

        byte[] nodeIdBytes = BigEndianShortUtils.readUnsignedShortFromString(nodeId);
        byte[] appKeyBytes = MeshSessionManager.getInstance().getProvisionerAddress2(mMeshId);
        CipherParams cipherParams = MeshSessionManager.getInstance().getTransport(mMeshId);
        byte[] devKeyByte = AddressUtil.toBytes(devKey);
        BaseMeshAction action = actions.get(index);
        action.execute(baseMac, cipherParams, appKeyBytes, nodeIdBytes, (devKeyByte),
                new BaseCommandSender.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // Replaces the shared waiter at every step, so only the current step can
                        // be destroyed from outside.
                        commandCallBack = new MeshCommandCallBack(nodeId, action.getOpcode(), new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                if (callback != null) {
                                    commandCallBack.onDestroy();
                                    callback.onError(code, error);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                sendCommand(devId, nodeId, devKey, tuyaSigMeshBean, actions, index + 1, op, callback);
                            }
                        });

                    }

                    @Override
                    public void onFailure(String responseCode, String error) {
                        if (callback != null) {
                            callback.onError(responseCode, error);
                        }

                    }
                });
        // Advances the mesh segment number and binds it to this mesh after each send.
        long segment = MeshSessionManager.getInstance().nextSegmentNumber(mMeshId);
        MeshServiceAccessor.getInstance().bindSession(segment, mMeshId);


    }

    @Override
    public void addDevice(String devId, IResultCallback callback) {
        DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBean(devId);
        if (deviceBean == null) {
            if (callback != null) {
                callback.onError("11002", "device is remove");
            }
            return;
        }

        TuyaSigMeshBean tuyaSigMeshBean = SigMeshDataCache.getInstance().getBean(mMeshId);
        if (tuyaSigMeshBean != null && deviceBean.getIsLocalOnline()) {
            byte[] nodeIdBytes = BigEndianShortUtils.readUnsignedShortFromString(deviceBean.getNodeId());
            byte[] groupIdBytes = BigEndianShortUtils.readUnsignedShortFromString(mLocalId);
            List<BaseMeshAction> actions = getAddModelList(deviceBean.getCategory(), nodeIdBytes, groupIdBytes);

            sendCommandStart(devId, deviceBean.getNodeId(), deviceBean.getDevKey(), tuyaSigMeshBean, actions, callback);
        } else if (supportGateway && isCloudOnline(deviceBean)) {
            IDevModel devModel = getDevModel(deviceBean);
            if (devModel != null) {
                IResultCallback resultCallback = new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (callback != null) {
                            // Gateway code "5" is reported as 13015, the code used elsewhere for
                            // "localId is full".
                            if ("5".equals(code)) {
                                callback.onError("13015", error);
                            } else {
                                callback.onError(code, error);
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            // op 0 records the device as added on the server.
                            syncDeviceToCloud(devId, 0, callback);
                        }
                    }
                };

                List<String> list = new ArrayList<>();
                list.add(deviceBean.getNodeId());
                // Gateway operations take node ids, not device ids.
                operatorDevice(devModel, list, true, resultCallback);
            } else if (callback != null) {
                callback.onError("13006", "mesh_off_line");
            }

        } else if (callback != null) {
            callback.onError("13006", "mesh_off_line");
        }


    }


    /**
     * Wraps the local add in the 12000 ms timeout. Each result checks that operatorGroupCallback
     * is still this callback; if the timeout has fired or another operation has taken the slot,
     * the result is dropped. Code "5" starts a subscription query on the device, unless the device
     * has already had its one retry, in which case 13015 is reported.
     */
    private void sendCommandStart(String devId, String nodeId, String devKey, TuyaSigMeshBean tuyaSigMeshBean, List<BaseMeshAction> actions, IResultCallback callback) {
        IResultCallback toSendCallback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.removeMessages(ADD_GROUP_TIMEOUT);
                if (operatorGroupCallback != callback) {
                    return;
                }
                operatorGroupCallback = null;
                if ("5".equals(code)) {
                    // With a null callback this check falls through and the query still runs.
                    if (deviceRetryTimeSet.contains(devId)) {
                        if (callback != null) {
                            callback.onError("13015", "localId is full");
                            return;
                        }
                    }
                    queryLocalIdListFromDevice(devId, nodeId, devKey, tuyaSigMeshBean, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            if (callback != null) {
                                callback.onError(code, error);
                            }

                        }

                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onSuccess();
                            }

                        }
                    });


                } else {
                    if (callback != null) {
                        callback.onError(code, error);
                    }
                }
            }

            @Override
            public void onSuccess() {
                mHandler.removeMessages(ADD_GROUP_TIMEOUT);
                if (operatorGroupCallback != callback) {
                    return;
                }
                operatorGroupCallback = null;
                if (callback != null) {
                    callback.onSuccess();
                }

            }
        };
        // Set before sending, so that results and the timeout can recognise this operation.
        operatorGroupCallback = callback;
        mHandler.sendEmptyMessageDelayed(ADD_GROUP_TIMEOUT, TIMEOUT);
        sendCommand(devId, nodeId, devKey, tuyaSigMeshBean, actions, 0, 0, toSendCallback);
    }


    /**
     * Records the add (op 0) or remove (op 1) of devId on the server under mCategoryCode and
     * mMainDeviceId. callback must not be null; every caller here checks that first.
     */
    private void syncDeviceToCloud(String devId, int op, IResultCallback callback) {
        if (TextUtils.isEmpty(mCategoryCode)) {
            callback.onSuccess();
            return;
        }
        meshBusiness.saveDeviceToGroup(mCategoryCode, mMainDeviceId,
                Collections.singletonList(devId), op,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                        callback.onSuccess();
                    }
                });
    }

    @Override
    public void updateDeviceList(List<String> devIds, IResultCallback callback) {

    }

    /**
     * Builds the add-to-group commands by category type: type "01" gets six model subscriptions,
     * type "02" one plus one per element, and any other type two. For "02", a four-character model
     * id whose second character is 3 gives eleCount 2 and three elements, each subscribing node+i
     * to group+i. With node 0x0010 and group 0xC010, that is 0x0010→0xC010, 0x0011→0xC011 and
     * 0x0012→0xC012.
     */
    public List<BaseMeshAction> getAddModelList(String category, byte[] nodeIdBytes, byte[] groupIdBytes) {
        List<BaseMeshAction> actions = new ArrayList<>();
        String categorType = CategoryUtil.getCategoryType(category);

        if (TextUtils.equals(categorType, "01")) {
            actions.add(new ModelAddCommand(nodeIdBytes, groupIdBytes, 0x1000));
            actions.add(new ModelAddCommand(nodeIdBytes, groupIdBytes, 0x1300));
            actions.add(new ModelAddCommand(nodeIdBytes, groupIdBytes, 0x1306));
            actions.add(new ModelAddCommand(nodeIdBytes, groupIdBytes, 0x1307));
            actions.add(new ModelAddCommand(nodeIdBytes, groupIdBytes, 0x1303));
            actions.add(new ModelAddCommand(nodeIdBytes, groupIdBytes, 0x07D00004));
        } else if (TextUtils.equals(categorType, "02")) {
            actions.add(new ModelAddCommand(nodeIdBytes, groupIdBytes, 0x07D00004));
            String modelId = ModelIdUtil.getModelId(category);
            int eleCount = 0;
            // A missing or other-length model id, or a digit of 0 or 1, leaves a single element.
            if (!TextUtils.isEmpty(modelId) && modelId.length() == 4) {
                String subModelId = modelId.substring(1, 2);
                eleCount = Integer.parseInt(subModelId) - 1;
                if (eleCount < 0) {
                    eleCount = 0;
                }
            }

            for (int i = 0; i <= eleCount; i++) {
                int addressLocal = AddressUtil.bytesToAddress(nodeIdBytes) + i;
                byte[] addressBytes = BigEndianShortUtils.toTwoBytes(addressLocal);
                int groupIdLocal = AddressUtil.bytesToAddress(groupIdBytes) + i;
                byte[] groupIdLocalBytes = BigEndianShortUtils.toTwoBytes(groupIdLocal);
                actions.add(new ModelAddCommand(addressBytes, groupIdLocalBytes, 0x1000));
            }


        } else {
            actions.add(new ModelAddCommand(nodeIdBytes, groupIdBytes, 0x07D00004));
            actions.add(new ModelAddCommand(nodeIdBytes, groupIdBytes, 0x1000));
        }

        return actions;

    }

    /**
     * Mirrors getAddModelList with delete commands, so the same models and per-element group
     * addresses are unsubscribed; keep the two lists in step when changing either.
     */
    public List<BaseMeshAction> getDeleteModelList(String category, byte[] nodeIdBytes, byte[] groupIdBytes) {
        List<BaseMeshAction> actions = new ArrayList<>();
        String categorType = CategoryUtil.getCategoryType(category);

        if (TextUtils.equals(categorType, "01")) {
            actions.add(new ModelDeleteCommand(nodeIdBytes, groupIdBytes, 0x1000));
            actions.add(new ModelDeleteCommand(nodeIdBytes, groupIdBytes, 0x1300));
            actions.add(new ModelDeleteCommand(nodeIdBytes, groupIdBytes, 0x1306));
            actions.add(new ModelDeleteCommand(nodeIdBytes, groupIdBytes, 0x1307));
            actions.add(new ModelDeleteCommand(nodeIdBytes, groupIdBytes, 0x1303));
            actions.add(new ModelDeleteCommand(nodeIdBytes, groupIdBytes, 0x07D00004));
        } else if (TextUtils.equals(categorType, "02")) {
            actions.add(new ModelDeleteCommand(nodeIdBytes, groupIdBytes, 0x07D00004));
            String modelId = ModelIdUtil.getModelId(category);
            int eleCount = 0;
            if (!TextUtils.isEmpty(modelId) && modelId.length() == 4) {
                String subModelId = modelId.substring(1, 2);
                eleCount = Integer.parseInt(subModelId) - 1;
                if (eleCount < 0) {
                    eleCount = 0;
                }
            }

            for (int i = 0; i <= eleCount; i++) {
                int addressLocal = AddressUtil.bytesToAddress(nodeIdBytes) + i;
                byte[] addressBytes = BigEndianShortUtils.toTwoBytes(addressLocal);
                int groupIdLocal = AddressUtil.bytesToAddress(groupIdBytes) + i;
                byte[] groupIdLocalBytes = BigEndianShortUtils.toTwoBytes(groupIdLocal);
                actions.add(new ModelDeleteCommand(addressBytes, groupIdLocalBytes, 0x1000));
            }


        } else {
            actions.add(new ModelDeleteCommand(nodeIdBytes, groupIdBytes, 0x07D00004));
            actions.add(new ModelDeleteCommand(nodeIdBytes, groupIdBytes, 0x1000));
        }

        return actions;

    }

    @Override
    public void removeDevice(String devId, IResultCallback callback) {
        DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBean(devId);
        removeDevice(deviceBean, callback);
    }

    /**
     * Starts a removal for every bean without waiting and reports success right away. Because each
     * removal gets a null callback, failures are not reported and no server sync runs.
     */
    public void removeAllDevice(List<DeviceBean> deviceBeans, IResultCallback callback) {

        for (DeviceBean deviceBean : deviceBeans) {
            removeDevice(deviceBean, null);
        }
        if (callback != null) {
            callback.onSuccess();
        }

    }

    /**
     * Makes the same path choice as addDevice, with delete commands and op 1. Unlike the add, the
     * local path has no timeout or retry, and a gateway code "5" is passed on unchanged.
     */
    private void removeDevice(DeviceBean deviceBean, IResultCallback callback) {
        if (deviceBean == null) {
            if (callback != null) {
                callback.onError("11002", "device is remove");
            }
            return;
        }


        TuyaSigMeshBean tuyaSigMeshBean = SigMeshDataCache.getInstance().getBean(mMeshId);
        if (tuyaSigMeshBean != null && deviceBean.getIsLocalOnline()) {
            byte[] nodeIdBytes = BigEndianShortUtils.readUnsignedShortFromString(deviceBean.getNodeId());
            byte[] groupIdBytes = BigEndianShortUtils.readUnsignedShortFromString(mLocalId);
            List<BaseMeshAction> actions = getDeleteModelList(deviceBean.getCategory(), nodeIdBytes, groupIdBytes);
            sendCommand(deviceBean.getDevId(), deviceBean.getNodeId(), deviceBean.getDevKey(), tuyaSigMeshBean, actions, 0, 1, callback);
        } else if (supportGateway && isCloudOnline(deviceBean)) {
            IDevModel devModel = getDevModel(deviceBean);
            if (devModel != null) {
                IResultCallback resultCallback = new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (callback != null) {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            syncDeviceToCloud(deviceBean.getDevId(), 1, callback);
                        }
                    }
                };
                List<String> list = new ArrayList<>();
                list.add(deviceBean.getNodeId());
                operatorDevice(devModel, list, false, resultCallback);
            } else if (callback != null) {
                callback.onError("13006", "mesh_off_line");
            }

        } else if (callback != null) {
            callback.onError("13006", "mesh_off_line");
        }
    }


    /**
     * Returns the MAC to send through. A null device uses the cached provisioned node's MAC. A
     * wire-category device in this mesh uses its own MAC, and one in another mesh uses the cached
     * wire node's MAC. Any other device uses the provisioned node's MAC, and the result is an
     * empty string when the needed node is absent.
     */
    public String getTagMacAddress(DeviceBean dev) {
        String macUse = "";
        if (dev == null) {
            TuyaSigMeshBean tuyaSigMeshBean = SigMeshDataCache.getInstance().getBean(mMeshId);
            ProvisionedMeshNode meshNode = tuyaSigMeshBean.getProvisionedMeshNode();
            if (meshNode != null) {
                macUse = meshNode.getNodeMac();
            }

        } else {
            String nodeId = dev.getNodeId();
            String category = dev.getCategory();
            String devIdMeshId = dev.getMeshId();
            if (MeshCategoryChecker.isWireCategory(category)) {
                if (TextUtils.equals(devIdMeshId, mMeshId)) {
                    //mac地址
                    macUse = dev.getMac();
                } else {
                    TuyaSigMeshBean beanDev = SigMeshDataCache.getInstance().getBean(mMeshId);
                    ProvisionedMeshNode proWifi = beanDev.getWireProvisionedMeshNode();
                    if (proWifi != null) {
                        macUse = proWifi.getNodeMac();
                    }

                }
            } else {
                TuyaSigMeshBean beanDev = SigMeshDataCache.getInstance().getBean(mMeshId);
                ProvisionedMeshNode provisionedMeshNode = beanDev.getProvisionedMeshNode();
                if (provisionedMeshNode != null) {
                    macUse = provisionedMeshNode.getNodeMac();
                }
            }
        }
        return macUse;
    }

    @Override
    public void queryDeviceInGroupByLocal(ILocalQueryGroupDevCallback callback) {
        TuyaSigMeshBean tuyaSigMeshBean = SigMeshDataCache.getInstance().getBean(mMeshId);
        if (tuyaSigMeshBean == null || tuyaSigMeshBean.getProvisionedMeshNode() == null) {
            if (callback != null) {
                callback.onError("13006", "mesh_off_line");
            }
            return;
        }
        BaseMeshPacket localGroupQuery = new LocalGroupQueryImpl();
        localGroupQuery.query(tuyaSigMeshBean.getProvisionedMeshNode().getNodeMac(), tuyaSigMeshBean.getAppkey(), MeshSessionManager.getInstance().getTransport(mMeshId),
                MeshSessionManager.getInstance().getProvisionerAddress2(mMeshId), BigEndianShortUtils.readUnsignedShortFromString(mLocalId),
                new BaseCommandSender.OperationCallback() {

                    @Override
                    public void onFailure(String responseCode, String error) {
                        if (callback != null) {
                            callback.onError(responseCode, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        new LocalGroupResultReporter(mLocalId, callback);
                    }
                });
        long seq = MeshSessionManager.getInstance().nextSegmentNumber(mMeshId);
        MeshServiceAccessor.getInstance().bindSession(seq, mMeshId);
    }

    @Override
    public void queryGroupStatus(IResultCallback callback) {
        L.e(TAG, "not support queryGroupStatus");
        if (callback != null) {
            callback.onError("11005", "not support queryGroupStatus");
        }
    }


    /**
     * True only when the plugin exists, the device has a parent id, the parent is cached and
     * cloud-online, and the device itself is cloud-online.
     */
    public boolean isCloudOnline(DeviceBean devBean) {
        if (null != PluginManager.service(IThingDevicePlugin.class) && !TextUtils.isEmpty(devBean.getParentDevId())) {
            DeviceBean parentBean = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDev(devBean.getParentDevId());
            if (null != parentBean && parentBean.isCloudOnline()) {
                if (devBean.isCloudOnline()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void renameGroup(String name, IResultCallback callback) {

    }

    @Override
    public void dismissGroup(IResultCallback callback) {

    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {

    }

    @Override
    public void publishDps(String dps, ThingDevicePublishModeEnum strategy, IResultCallback callback) {

    }

    @Override
    public void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback) {

    }

    @Override
    public void registerGroupListener(IGroupListener iDevListener) {

    }

    @Override
    public void unRegisterGroupListener() {

    }

    @Override
    public void onDestroy() {
        if (mTuyaBlueMesh != null) {
            mTuyaBlueMesh.onDestroy();
        }
        if (commandCallBack != null) {
            commandCallBack.onDestroy();
        }
        if (deviceRetryTimeSet != null) {
            deviceRetryTimeSet.clear();
        }
        IThingDevicePlugin instance = PluginManager.service(IThingDevicePlugin.class);
        if (instance != null) {
            instance.getTuyaSmartDeviceInstance()
                    .unRegisterDeviceMqttListener(MQ_203_AddZigbeeGroupBean.class, mq_203_receiver);
        }
    }


    /**
     * Handles the gateway's group reply, but only when the reporting gateway's parent id is this
     * mesh. Codes in retLs are paired by index with operatorDeviceList, and if the sizes differ no
     * pairing is done. Any success completes the caller; otherwise the last failing code decides
     * the error. Code 1 maps to 5, which the add path turns into 13015, and any other code c maps
     * to 100 + c, so 3 gives "103". With no pairing, the default 5 gives "105".
     */
    public IDeviceMqttProtocolListener<MQ_203_AddZigbeeGroupBean> mq_203_receiver = new IDeviceMqttProtocolListener<MQ_203_AddZigbeeGroupBean>() {
        @Override
        public synchronized void onResult(MQ_203_AddZigbeeGroupBean mq_203_addZigbeeGroupBean) {
            DeviceBean dev = null;
            if (PluginManager.service(IThingDevicePlugin.class) != null) {
                dev = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDev(mq_203_addZigbeeGroupBean.getGwid());
            }
            if (dev != null) {
                if (TextUtils.equals(mMeshId, dev.getParentId())) {
                    List<Integer> ids = mq_203_addZigbeeGroupBean.getRetLs();
                    List<String> successList = new ArrayList<>();
                    int resCode = 5;
                    List<String> failList = new ArrayList<>();
                    if (ids != null && ids.size() == operatorDeviceList.size()) {

                        for (int i = 0; i <operatorDeviceList.size(); i++) {
                            String devId = operatorDeviceList.get(i);
                            int resCodeLocal = ids.get(i);
                            if (resCodeLocal == RES_CODE_SUC) {
                                successList.add(devId);
                            } else {
                                resCode = resCodeLocal;
                                failList.add(devId);
                            }

                        }
                    }

                    if (successList.size()>0){

                        if (operatorGroupCallback != null) {
                            operatorGroupCallback.onSuccess();
                            operatorGroupCallback = null;
                        }
                    }else {

                        int resLocalCode ;

                        if (resCode == 1){
                            resLocalCode = 5;
                        }else {
                            resLocalCode = 100 + resCode;
                        }

                        if (failList.size()>0){

                            if (operatorGroupCallback != null) {
                                operatorGroupCallback.onError(String.valueOf(resLocalCode), "operate group fail");
                                operatorGroupCallback = null;
                            }
                        }else {
                            if (operatorGroupCallback != null) {
                                operatorGroupCallback.onError(String.valueOf(resLocalCode), "operate group fail,something wrong");
                                operatorGroupCallback = null;
                            }
                        }
                    }

                    // Whatever the outcome, the timeout is cancelled and the operation state
                    // reset, so the next gateway operation starts empty.
                    L.i("HHHHH","WHAT_CONTROL_TIME_OUT...REMOVE...");
                    mHandler.removeMessages(WHAT_CONTROL_TIME_OUT);
                    operatorGroupCallback = null;
                    operatorDeviceList.clear();


                }
            }

        }

    };
}
