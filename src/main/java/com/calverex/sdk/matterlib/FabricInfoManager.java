/*
 * Keeps the Matter fabric of a home and the per-device node records that let the app reach Matter
 * devices. initFabric loads the fabric JSON stored under FABRIC_<homeId>, or requests it from the
 * cloud with the intermediate public key, and activateFabric then records mainFabricId and sets up
 * the shared chip controller. Node records, fetched from the cloud in batches of at most 20 ids or
 * read from the local cache, pass through cacheDeviceNodes. That method fills MatterDeviceCache
 * and registers each controllable device for operational discovery, getting a NOC chain first for
 * devices on another fabric. ACL work has three routes: an MQTT sync request sent to a device, a
 * retain-channel message with the same request type that triggers a node refetch, and a direct
 * write of ACL entries built from cloud subject ids.
 */
package com.calverex.sdk.matterlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.KeypairDelegate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.business.DatasetManagerInstance;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matter.control.cache.EngineFileCacheManager;
import com.calverex.sdk.matter.discover.nsd.NsdResolver;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matter.util.IntermediateKeypairDelegate;
import com.calverex.sdk.matter.util.OperationalKeypairDelegate;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingHardwarePlugin;
import com.calverex.smart.interior.device.IThingHardwareOnlineStatusListener;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.api.IThingMatterDeviceConnectManager;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterFabricManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.NocChainInfo;
import com.calverex.smart.sdk.bean.OpenFabricInfo;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * getInstance returns the object held by InstanceHolder. Building it registers an MQTT
 * retain-channel listener and registers this object for hardware online-status updates, so on that
 * path both registrations happen when getInstance is first called.
 */
public class FabricInfoManager implements IThingMatterFabricManager,
        IThingHardwareOnlineStatusListener {

    public static final String logTag = "thing_matter  FabricInfoManager";

    /**
     * Upper bound on the ACL entries writeAcl builds. Node ids beyond maxAclEntries times the
     * per-entry capacity are dropped: 3 × 4 = 12 for a non-Thing device, 3 × 64 = 192 for a Thing
     * Matter one.
     */
    public static final int maxAclEntries = 3;
    /**
     * Prefix of the MatterKvStorage key that holds a home's fabric JSON; home 42 is stored under
     * FABRIC_42. NOC chains live in the same storage but are keyed by the bare device id.
     */
    public static final String fabricKeyPrefix = "FABRIC_";

    /**
     * Every cloud request in this class goes through this one instance: fabric, node records, NOC
     * chains, ACL subject ids and their status.
     */
    private final MatterCertBusiness certBusiness = new MatterCertBusiness();

    /**
     * Told onInitialized near the end of every initFabric call that passes the homeId check; while
     * null, no one is notified.
     */
    private IThingMatterDevicePlugin.DeviceControllerInitCallback initCallback;
    /**
     * Id of the fabric last activated; 0 means no fabric is active. It is volatile because
     * activateFabric writes it on the caller's thread, cacheDeviceNodes and connectDevice read it,
     * often from ThingExecutor tasks, and release resets it.
     */
    private volatile long mainFabricId;

    public FabricInfoManager() {
        // Without the device plugin no retain-channel listener is registered, so incoming sync
        // requests go unhandled.
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin != null) {
            iThingDevicePlugin.getMqttChannelInstance().registerMqttRetainChannelListener(new IThingMqttInterceptListener() {
                @Override
                public boolean onMessageIntercept(MqttMessageBean messageBean) {
                    return false;
                }

                @Override
                public void onMessageReceived(MqttMessageBean messageBean) {
                    // Messages on any protocol other than 23 are ignored. The reqType check below
                    // narrows further to aclSyncRequestType, the same value
                    // notifyAccessControlList sends.
                    if (messageBean.getProtocol() != 23) {
                        return;
                    }

                    // The request sits under data.data. Its reqType must equal aclSyncRequestType,
                    // and its inner data may list the cids of sub-devices.
                    JSONObject jsonObject = messageBean.getData().getJSONObject("data");
                    if (TextUtils.equals(aclSyncRequestType, jsonObject.getString("reqType"))) {
                        L.i(logTag, "notifyAccessControlList received : " + jsonObject);
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");

                        Set<String> devIds = new HashSet<>();
                        // The message's data id serves as the gateway id for the sub-device
                        // lookup, or stands for the device itself when no cids are listed.
                        String gwId = messageBean.getDataId();
                        JSONArray cidsJsonArray;

                        // 这里报文没具体标识是否是网关
                        if (dataJsonObject != null && (cidsJsonArray = dataJsonObject.getJSONArray("cids")) != null) {
                            // Each cid is resolved to a sub-device of this gateway through the
                            // device list cache, and cids with no cached sub-device are skipped.
                            // If none resolve, the set stays empty and fetchDeviceNodes returns
                            // without doing anything.
                            for (int i = 0; i < cidsJsonArray.size(); i++) {
                                String cid = cidsJsonArray.getString(i);

                                DeviceRespBean subDev = iThingDevicePlugin.getDevListCacheManager().getSubDev(gwId, cid);
                                if (subDev == null) {
                                    continue;
                                }
                                devIds.add(subDev.getDevId());
                            }
                        } else {
                            // Without a cids array the message refers to the sending device. This
                            // mirrors notifyAccessControlList, which leaves cids out for gateways
                            // and plain devices.
                            devIds.add(gwId);
                        }

                        // No callback is passed, so the refreshed records only update the caches
                        // through cacheDeviceNodes.
                        fetchDeviceNodes(devIds, null);
                    }
                }
            });
        }

        // Registering this object lets onDeviceOnlineStatusUpdate store and save the dataset of
        // qualifying gateways that come online.
        IThingDeviceListManager iThingDeviceListManager = ModuleBusiness.INSTANCE.getThingDeviceInstance();
        if (iThingDeviceListManager != null) {
            iThingDeviceListManager.registerThingHardwareOnlineStatusListener(this);
        }
    }

    /**
     * The JVM initializes the holder class on first access, so the constructor and its listener
     * registrations run during the first call.
     */
    public static FabricInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Stores the callback that initFabric signals; setting a new one replaces the previous one.
     */
    public void setDeviceControllerInitCallback(
            IThingMatterDevicePlugin.DeviceControllerInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    /**
     * Picks between the stored and the cloud fabric. A stored JSON that parses to a FabricInfo is
     * activated and reported at once. Missing text, or text that parses to null, goes to
     * initFabricFromCloud, which reports through bounceBack when the cloud answers.
     */
    @Override
    public void initFabric(Context context, long homeId,
                           IThingDataCallback<OpenFabricInfo> bounceBack) {
        L.i(logTag, "initFabric start, gid: " + homeId);

        // A homeId of 0 fails with 3029 and returns before initCallback or NSD are touched.
        if (homeId == 0) {
            if (bounceBack != null) {
                bounceBack.onError("3029",
                        "gid is 0.");
            }
            return;
        }

        String localFabricJson = MatterKvStorage.getString(fabricKeyPrefix + homeId, "");
        if (TextUtils.isEmpty(localFabricJson)) {
            L.i(logTag, "init fabric from cloud");
            this.initFabricFromCloud(context, homeId, bounceBack);
        } else {
            // A null parse result is handled like missing text and falls back to the cloud path.
            FabricInfo dbFabricInfo = JSONObject.parseObject(localFabricJson, FabricInfo.class);
            if (dbFabricInfo == null) {
                L.i(logTag, "init fabric from cloud");
                this.initFabricFromCloud(context, homeId, bounceBack);
            } else {
                L.i(logTag, "init fabric from storage.");
                this.restoreFabric(dbFabricInfo);

                // onSuccess is called right after restoreFabric hands the controller setup to the
                // executor. The caller may therefore hear of success before the controller has
                // been configured.
                OpenFabricInfo openFabricInfo = new OpenFabricInfo();
                openFabricInfo.fabricId = dbFabricInfo.fabricId;
                openFabricInfo.nodeId = dbFabricInfo.nodeId;
                openFabricInfo.gid = homeId;
                if (bounceBack != null) {
                    bounceBack.onSuccess(openFabricInfo);
                }
            }
        }

        // Reached on both branches. On the cloud branch the request has only been issued at this
        // point, so onInitialized does not mean that branch's fabric is active yet.
        if (initCallback != null) {
            initCallback.onInitialized();
        }

        // Runs after every call that passes the homeId check, using the application context rather
        // than the context passed in.
        NsdResolver.getInstance().startNsdService(ThingSmartNetWork.getAppContext());
    }

    /**
     * Activation without a callback, used when the fabric comes from storage.
     */
    private void restoreFabric(FabricInfo fabricInfo) {
        activateFabric(fabricInfo, null, null);
    }

    /**
     * mainFabricId is set on the calling thread before the controller work is queued.
     * cacheDeviceNodes therefore treats the fabric as active even while the setup task is still
     * pending.
     */
    private void activateFabric(FabricInfo fabricInfo, IThingDataCallback<OpenFabricInfo> bounceBack,
                                OpenFabricInfo openFabricInfo) {
        mainFabricId = fabricInfo.fabricId;

        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                ChipDeviceControllerManager chipDeviceControllerManager =
                        ChipDeviceControllerManager.getInstance();
                chipDeviceControllerManager.setFabricInfo(fabricInfo);

                // When no controller is returned, the Matter controller is still initialized but
                // no fabric filter is added, and bounceBack still gets success.
                ChipDeviceController deviceController = chipDeviceControllerManager.getController();
                // 初始化 matter controller
                ThingMatterController.INSTANCE.init();
                // 基于初始化好的controller，添加控制设备fabric过滤器，方便注能匹配
                if (deviceController != null) {
                    long compressedFabricId = chipDeviceControllerManager.
                            getCompressedFabricId(fabricInfo.fabricId);
                    // 添加压缩的fabricId
                    ThingMatterDeviceConnectManager.INSTANCE.addCompressedFabricIdFilter(compressedFabricId);
                }

                // bounceBack is only ever called with success here, after the controller work
                // above has run.
                if (bounceBack != null) {
                    bounceBack.onSuccess(openFabricInfo);
                }
            }
        });
    }

    /**
     * Sends the Base64 public key of the intermediate keypair, without line wraps, and receives
     * the home's fabric. A valid answer is persisted under FABRIC_<homeId> before activation, so
     * the next initFabric takes the storage path.
     */
    private void initFabricFromCloud(Context context, long homeId,
                                     IThingDataCallback<OpenFabricInfo> bounceBack) {
        // 初始化fabric使用 IntermediateKeypairDelegate 生成的公钥
        String publicKeyStr = null;
        // If getting the key fails, an error is reported and the cloud request is not made.
        try {
            publicKeyStr = Base64.encodeToString(IntermediateKeypairDelegate.INSTANCE.getPublicKey(), Base64.NO_WRAP);
        } catch (KeypairDelegate.KeypairException keypairException) {
            L.e(logTag, "initFabricFormCloud getPublicKey failed.", keypairException);
            if (bounceBack != null) {
                bounceBack.onError("3999",
                        "getPublicKey failed.");
            }
            return;
        }

        // 基于中间证书方式的fabric初始化
        certBusiness.getIcacFabricInfo(homeId, publicKeyStr,
                new IThingDataCallback<FabricInfo>() {
                    @Override
                    public void onSuccess(FabricInfo fabricInfo) {
                        // 获取fabric后，校验icac和rcac的有效性
                        if (fabricInfo == null || TextUtils.isEmpty(fabricInfo.icac) || TextUtils.isEmpty(fabricInfo.rcac)) {
                            L.e(logTag, "Fabric json is illegal.");

                            // A missing icac or rcac fails with 3015 and nothing is stored, so a
                            // later initFabric asks the cloud again.
                            if (bounceBack != null) {
                                bounceBack.onError("3015",
                                        "fabric cert is empty.");
                            }
                            return;
                        }

                        L.e(logTag, "Fabric init success.");

                        // Persisting first lets a later initFabric or fabricExist find this fabric
                        // without a cloud round trip.
                        MatterKvStorage.putString(fabricKeyPrefix + homeId,
                                JSON.toJSONString(fabricInfo));

                        OpenFabricInfo openFabricInfo = new OpenFabricInfo();
                        openFabricInfo.fabricId = fabricInfo.fabricId;
                        openFabricInfo.nodeId = fabricInfo.nodeId;
                        openFabricInfo.gid = homeId;

                        // Unlike the storage path, success here is reported only from inside the
                        // activation task, after the controller setup has run.
                        activateFabric(fabricInfo, bounceBack, openFabricInfo);
                    }


                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Cloud errors pass through unchanged, codes included.
                        if (bounceBack != null) {
                            bounceBack.onError(errorCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * Has a side effect: when a fabric is stored for the home, it is also activated. A true answer
     * therefore means mainFabricId now holds that fabric.
     */
    @Override
    public boolean fabricExist(long homeId) {
        // Called without a default; TextUtils.isEmpty covers both null and empty text.
        String fabricJson = MatterKvStorage.getString(fabricKeyPrefix + homeId);

        if (TextUtils.isEmpty(fabricJson)) {
            return false;
        }

        FabricInfo fabricInfo = JSONObject.parseObject(fabricJson, FabricInfo.class);

        restoreFabric(fabricInfo);

        return true;
    }

    /**
     * Fetches fabric node records from the cloud, sending at most 20 ids per request. Results are
     * applied through cacheDeviceNodes and saved, and a failure falls back to the records
     * FabricLocalCacheManager saved earlier.
     */
    public void fetchDeviceNodes(Set<String> devIds,
                                 IThingDataCallback<ArrayList<DeviceNodeBean>> bounceBack) {
        // A null or empty set ends here. Only a caller with a callback hears error 3029; other
        // callers get nothing.
        if (devIds == null || devIds.isEmpty()) {
            if (bounceBack != null) {
                L.w(logTag, "device id set is empty.");
                bounceBack.onError("3029",
                        "device id set is empty.");
            }
            return;
        }

        // This callback serves one request of at most 20 ids: a set of more ids is fetched below
        // in batches, each through its own call, so a failed batch falls back to the stored cache
        // for its own ids only.
        IThingDataCallback<ArrayList<DeviceNodeBean>> callback =
                new IThingDataCallback<ArrayList<DeviceNodeBean>>() {
                    @Override
                    public void onSuccess(final ArrayList<DeviceNodeBean> result) {
                        L.i(logTag, "getDevicesFabricNodes onSuccess: " + result);
                        // Applying and saving run on the executor, so bounceBack.onSuccess below
                        // can fire before the devices are registered.
                        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                            @Override
                            public void run() {
                                // cacheDeviceNodes applies the records to the live device cache
                                // and the connect manager. saveMatterNodes keeps them for the
                                // error fallback below and for loadDeviceFabricNodesFormStorage.
                                cacheDeviceNodes(result);
                                FabricLocalCacheManager.getInstance().saveMatterNodes(result);
                            }
                        });

                        if (bounceBack != null) {
                            bounceBack.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        L.e(logTag, "getDevicesFabricNodes errorCode: " + errorCode + " errorMessage:" + errorMsg);

                        if (bounceBack != null) {
                            // The caller hears of the error first. The fallback that follows only
                            // updates caches and never calls bounceBack again.
                            bounceBack.onError(errorCode, errorMsg);
                        }

                        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                            @Override
                            public void run() {
                                L.i(logTag, "getDevicesFabricNodes load cache from storage.");
                                ArrayList<DeviceNodeBean> deviceNodeBeans =
                                        FabricLocalCacheManager.getInstance().getDeviceFabricNodes(devIds);
                                L.i(logTag, "getDevicesFabricNodes load cache from storage: " + deviceNodeBeans);

                                // An empty stored result leaves the caches untouched.
                                if (!deviceNodeBeans.isEmpty()) {
                                    cacheDeviceNodes(deviceNodeBeans);
                                } else {
                                    L.i(logTag, "getDevicesFabricNodes onError: not match exist cache.");
                                }
                            }
                        });
                    }
                };

        // 按每批 20 个设备分批请求
        final int mtuLimit = 20;
        // Up to 20 ids go out as one request with the plain callback. Exactly 20 ids make one
        // request; 21 make two batches, of 20 and 1.
        if (devIds.size() <= mtuLimit) {
            certBusiness.getDeviceNodes(devIds, callback);
            return;
        }
        // bounceBack hears once: onSuccess with the nodes of all batches once every batch has
        // answered, or onError for the first batch that fails (which sets pending below zero).
        final ArrayList<DeviceNodeBean> fetched = new ArrayList<>();
        // Number of batches by ceiling division: 45 ids give (45 + 19) / 20 = 3.
        final AtomicInteger pending = new AtomicInteger((devIds.size() + mtuLimit - 1) / mtuLimit);
        IThingDataCallback<ArrayList<DeviceNodeBean>> batchCallback =
                new IThingDataCallback<ArrayList<DeviceNodeBean>>() {
                    @Override
                    public void onSuccess(ArrayList<DeviceNodeBean> result) {
                        // Batches may answer on different threads, so appends to the shared list
                        // are synchronized. The list is handed over only when pending reaches 0,
                        // after every batch has appended.
                        synchronized (fetched) {
                            fetched.addAll(result);
                        }
                        if (pending.decrementAndGet() == 0 && bounceBack != null) {
                            bounceBack.onSuccess(fetched);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // getAndSet returns the old count, and only the first error sees a
                        // positive value. Later successes then count down from -1, so pending
                        // never reaches 0 again.
                        if (pending.getAndSet(-1) > 0 && bounceBack != null) {
                            bounceBack.onError(errorCode, errorMsg);
                        }
                    }
                };
        // A set has no index, so the ids are copied into a list to cut it into index ranges. Batch
        // membership follows the set's iteration order.
        ArrayList<String> arrayDevIds = new ArrayList<>(devIds);
        // The loop bound uses the set's size, which equals arrayDevIds' size because the list is
        // built from the same set. With 45 ids it runs three batches: [0,20), [20,40) and [40,45).
        // Each batch goes through fetchDeviceNodes as its own request, with its own callback, and
        // reports to batchCallback.
        for (int i = 0; i < devIds.size(); i += mtuLimit) {
            int rightIndex = i + mtuLimit;
            // right index out of new list range
            int endIndex = ((rightIndex > devIds.size()) ? devIds.size() : rightIndex);
            // get sub list
            List<String> subList = arrayDevIds.subList(i, endIndex);
            // The sub-list is copied into its own set. Each recursive call therefore gets at most
            // 20 ids and takes the single-request branch.
            Set<String> subListSet = new HashSet(subList);

            fetchDeviceNodes(subListSet, batchCallback);
        }
    }

    /**
     * Fetching waits until discovery has restarted, so the node fetch and the registrations
     * cacheDeviceNodes makes from it follow the fresh discovery. If onRestart is never called,
     * bounceBack is not called either.
     */
    @Override
    public void getDevicesFabricNodes(Set<String> devIds,
                                      IThingDataCallback<ArrayList<DeviceNodeBean>> bounceBack) {
        L.i(logTag, "getDevicesFabricNodes devIds: " + devIds);
        ThingMatterDeviceConnectManager.INSTANCE.restartDiscovery(
                new IThingMatterDeviceConnectManager.IRestartDiscoveryListener() {
                    @Override
                    public void onRestart() {
                        fetchDeviceNodes(devIds, bounceBack);
                    }
                }
        );
    }

    /**
     * Acts only while a fabric is active. It resets mainFabricId, calls clearAll on the storage
     * that holds the fabric JSON and NOC chains, and shuts down connect and cluster state.
     */
    public void release() {
        if (mainFabricId != 0) {
            L.i(logTag, "Matter plugin onDestroy");
            mainFabricId = 0;
            MatterKvStorage.clearAll();
            ThingMatterDeviceConnectManager.INSTANCE.onDestroy();
            MatterClusterManager.INSTANCE.clearClusterHolders();
        } else {
            L.i(logTag, "Matter plugin is not initialized, needn't destroy.");
        }
    }

    /**
     * Gets the device's operational credentials cluster for the given fabric and node and issues
     * removeFabric on it. The outcome is only logged, a null cluster is ignored, and no result
     * reaches any caller.
     */
    public void removeFabric(long devFabricId, long devNodeId) {
        MatterClusterManager.INSTANCE.getOperationalCredentialsCluster(
                devFabricId,
                devNodeId,
                new MatterClusterManager.ClusterCallback<ChipClusters.OperationalCredentialsCluster>() {
                    @Override
                    public void onResult(
                            ChipClusters.OperationalCredentialsCluster operationalCredentialsCluster) {
                        if (operationalCredentialsCluster != null) {
                            L.i(logTag, "remove fabric");
                            // The try covers only issuing the command; failures reported later
                            // arrive in onError.
                            try {
                                operationalCredentialsCluster
                                        .removeFabric(
                                                new ChipClusters.OperationalCredentialsCluster.NOCResponseCallback() {
                                                    @Override
                                                    public void onError(Exception error) {
                                                        L.e(logTag,
                                                                "removeMatterFabric onError: ",
                                                                error);
                                                    }

                                                    @Override
                                                    public void onSuccess(
                                                            Integer StatusCode,
                                                            Optional<Integer> fabricIndex,
                                                            Optional<String> debugText) {
                                                        L.i(logTag, "removeMatterFabric onSuccess");

                                                        String logstr =
                                                                "NOCResponse: {\n          statusCode: "
                                                                        + StatusCode
                                                                        + "\n          fabricIndex: "
                                                                        + fabricIndex.get() + "\n}";
                                                        MatterLogger.log("thing-matter", logstr);
                                                    }
                                                }, 1);
                            } catch (Throwable t) {
                                L.e(logTag, "removeMatterFabric", t);
                            }
                        }
                    }
                });
    }

    /**
     * Reads stored node records for the ids on the executor and applies any that are found. It
     * always answers bounceBack with success, with an empty list when nothing matched, so
     * bounceBack must not be null.
     */
    @Override
    public void loadDeviceFabricNodesFormStorage(Set<String> devIds,
                                                 IThingDataCallback<ArrayList<DeviceNodeBean>> bounceBack) {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                ArrayList<DeviceNodeBean> deviceNodeBeans =
                        FabricLocalCacheManager.getInstance().getDeviceFabricNodes(devIds);
                if (!deviceNodeBeans.isEmpty()) {
                    cacheDeviceNodes(deviceNodeBeans);
                } else {
                    L.i(logTag, "getDevicesFabricNodes onError: not match exist cache.");
                }
                bounceBack.onSuccess(deviceNodeBeans);
            }
        });
    }

    /**
     * Handles each record whose device has a DeviceRespBean. It builds a ThingMatterDeviceBean
     * from the record plus the device's product, topology, uuid and access type, stores it in
     * MatterDeviceCache, and starts the connection path. It also saves the dataset for a device
     * that is its own communication node.
     */
    private void cacheDeviceNodes(ArrayList<DeviceNodeBean> deviceNodeBeans) {
        // With no active fabric the whole list is dropped, since connectDevice compares against
        // mainFabricId. fetchDeviceNodes still saves the records to storage in that case.
        if (mainFabricId == 0) {
            L.e(logTag, "Main fabric not initialize.");
            return;
        }

        for (DeviceNodeBean deviceNodeBean : deviceNodeBeans) {
            ThingMatterDeviceBean matterDeviceBean = new ThingMatterDeviceBean();
            matterDeviceBean.setFabricId(deviceNodeBean.fabricId);
            matterDeviceBean.setDevId(deviceNodeBean.devId);
            matterDeviceBean.setNodeId(deviceNodeBean.nodeId);

            ModuleBusiness moduleBusiness = ModuleBusiness.INSTANCE;
            final DeviceRespBean deviceRespBean = moduleBusiness.getDeviceRespBean(deviceNodeBean.devId);

            // Records for devices the module does not know are skipped entirely: they are neither
            // cached nor connected.
            if (deviceRespBean == null) {
                continue;
            }

            matterDeviceBean.setThingProductId(deviceRespBean.getProductId());
            DeviceRespBean.DeviceTopoMoudle deviceTopo = deviceRespBean.getDeviceTopo();
            matterDeviceBean.setParentDevId(deviceTopo == null ? null :
                    deviceTopo.getParentDevId());
            matterDeviceBean.setMatterDevUuid(deviceRespBean.getUuid());
            matterDeviceBean.setAccessType(deviceRespBean.getAccessType());
            // 缓存设备控制权
            matterDeviceBean.setControl(deviceNodeBean.control);

            // checkFile runs, keyed by product id, only for devices that
            // isTripartiteOrTyWifiMatter accepts.
            if (moduleBusiness.isTripartiteOrTyWifiMatter(deviceNodeBean.devId)) {
                EngineFileCacheManager.INSTANCE.checkFile(matterDeviceBean.getThingProductId());
            }

            MatterDeviceCache.getInstance().addMatterDevice(matterDeviceBean);

            connectDevice(deviceNodeBean, matterDeviceBean, deviceNodeBean.devId);

            // A device counts as a gateway when its own id is its communication node. Sub-devices
            // name another node there and are skipped.
            boolean isGateway =
                    TextUtils.equals(deviceNodeBean.devId, deviceRespBean.getCommunication().getCommunicationNode());
            if (isGateway) {
                DatasetManagerInstance.INSTANCE.saveDataset(deviceNodeBean.devId);
            }
        }
    }

    /**
     * Registers a newly added device. It fills the given bean with ids, marks control true, caches
     * it, and registers its fabric and node ids for discovery right away. It then refetches the
     * device's record from the cloud so cacheDeviceNodes runs on cloud data for it.
     */
    public void addDevice(DeviceBean deviceBean, ThingMatterDeviceBean matterDeviceBean) {
        final String devId = deviceBean.getDevId();

        matterDeviceBean.setDevId(devId);
        matterDeviceBean.setAccessType(deviceBean.getAccessType());
        matterDeviceBean.setMatterDevUuid(deviceBean.getUuid());
        matterDeviceBean.setControl(true);
        matterDeviceBean.setThingProductId(deviceBean.productId);
        MatterDeviceCache.getInstance().addMatterDevice(matterDeviceBean);

        if (ModuleBusiness.INSTANCE.isTripartiteOrTyWifiMatter(devId)) {
            EngineFileCacheManager.INSTANCE.checkFile(deviceBean.getProductId());
        }

        DeviceNodeBean deviceNodeBean = new DeviceNodeBean();
        // fabricId and nodeId are read from the bean as passed in, because this method never sets
        // them; the caller must have filled them.
        long fabricId = matterDeviceBean.getFabricId();
        long nodeId = matterDeviceBean.getNodeId();

        deviceNodeBean.devId = devId;
        deviceNodeBean.fabricId = fabricId;
        deviceNodeBean.nodeId = nodeId;
        deviceNodeBean.control = true;

        // This overload takes the fabric and node ids directly. registerOperationalDevice instead
        // builds a hex key from the compressed fabric id.
        ThingMatterDeviceConnectManager.INSTANCE.addOperationalDevice(
                fabricId,
                nodeId,
                matterDeviceBean.getDevId());
        Set<String> devIds = new HashSet<>();
        devIds.add(devId);

        fetchDeviceNodes(devIds, null);
    }

    /**
     * Four cases. On the main fabric, a controllable node is registered for discovery directly. On
     * another fabric, a controllable node first needs a NOC chain for a share controller. Without
     * control, Thing Matter devices are sent an MQTT ACL sync request and all others are only
     * logged.
     */
    private void connectDevice(DeviceNodeBean deviceNodeBean,
                               ThingMatterDeviceBean matterDeviceBean, String devId) {
        if (deviceNodeBean.fabricId == mainFabricId) {
            if (deviceNodeBean.control) {
                L.i(logTag, "start matter device connect: " + devId);
                connectFabricDevice(deviceNodeBean);
            } else if (matterDeviceBean.isThingMatter()) {
                // Without control, only the sync request is sent and no connection is attempted
                // now.
                notifyAccessControlList(matterDeviceBean.getDevId(), null);
            } else {
                L.w(logTag, "Device does not have access. devId = " + devId);
            }
        } else {
            // 说明属于中间证书分享给客户的设备
            if (deviceNodeBean.control) {
                L.i(logTag, "start matter share device connect: " + devId);
                ensureNocChain(deviceNodeBean);
            } else if (matterDeviceBean.isThingMatter()) {
                notifyAccessControlList(matterDeviceBean.getDevId(), null);
            } else {
                L.w(logTag, "Device does not have access. devId = " + devId);
            }
        }
    }

    /**
     * Uses the NOC chain stored under the device id if there is one. Otherwise it requests a chain
     * with the operational keypair's public key, then stores and applies it. A keypair failure or
     * a cloud error is only logged, so the device stays unregistered until the next call.
     */
    private void ensureNocChain(final DeviceNodeBean deviceNodeBean) {
        NocChainInfo nocChainInfo = loadNocChain(deviceNodeBean.devId);
        String publicKeyStr = null;

        if (nocChainInfo == null) {
            try {
                publicKeyStr = Base64.encodeToString(
                        OperationalKeypairDelegate
                                .INSTANCE
                                .getPublicKey(),
                        Base64.NO_WRAP);
            } catch (KeypairDelegate.KeypairException keypairException) {
                L.e(logTag, "generateNocChain errorMessage" + keypairException, keypairException);
                return;
            }

            certBusiness.getNocChain(deviceNodeBean.devId, publicKeyStr,
                    new IThingDataCallback<NocChainInfo>() {

                        @Override
                        public void onSuccess(NocChainInfo dateResult) {
                            // Saved before applying, so later calls for this device skip the cloud
                            // request.
                            saveNocChain(deviceNodeBean.devId, dateResult);
                            // 加载nocChain，生成controller
                            applyNocChain(deviceNodeBean, dateResult);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            L.e(logTag, "generateNocChain errorCode:" + errorCode + " errorMessage" + errorMsg);
                        }
                    });
        } else {
            // 加载已经存储的nocChain。
            applyNocChain(deviceNodeBean, nocChainInfo);
        }
    }

    /**
     * A compressed id of 0 is taken to mean the controller manager has no setup for this fabric,
     * and the device is not registered.
     */
    private void connectFabricDevice(DeviceNodeBean deviceNodeBean) {
        long compressedFabricId =
                ChipDeviceControllerManager.getInstance().getCompressedFabricId(deviceNodeBean.fabricId);
        if (compressedFabricId == 0) {
            L.e(logTag, "this fabric not initialed." + deviceNodeBean);
            return;
        }

        registerOperationalDevice(deviceNodeBean, compressedFabricId);
    }

    /**
     * Adds the fabric filter on every call and then maps the discovery key to the device id. Both
     * the main-fabric path and applyNocChain register devices through here.
     */
    private void registerOperationalDevice(final DeviceNodeBean deviceNodeBean,
                                           long compressedFabricId) {
        ThingMatterDeviceConnectManager.INSTANCE.addCompressedFabricIdFilter(compressedFabricId);

        // %16x pads with spaces to 16 hex digits; replacing the spaces with 0 gives zero padding,
        // and the text is then uppercased. Compressed id 0x1a2b with node 5 becomes
        // 0000000000001A2B-0000000000000005.
        String key =  String.format("%16x-%16x", compressedFabricId, deviceNodeBean.nodeId)
                .replace(" ", "0").toUpperCase();
        ThingMatterDeviceConnectManager
                .INSTANCE
                .addOperationalDevice(
                        key,
                        deviceNodeBean.devId
                );
    }

    /**
     * Sends an ACL sync request over MQTT to the device, or to its gateway for a sub-device.
     * bounceBack only learns whether the message was sent: true, or an error code.
     */
    @Override
    public void notifyAccessControlList(String devId,
                                        IThingResultCallback<Boolean> bounceBack) {
        // 通过 MQTT 指令通知设备同步访问控制列表
        L.i(logTag, "notifyAccessControlList devId: " + devId);

        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        // Without the device plugin, nothing is sent and bounceBack is never called.
        if (iThingDevicePlugin == null) {
            return;
        }
        DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(devId);
        if (deviceBean == null) {
            if (bounceBack != null) {
                bounceBack.onError("3026",
                        "DeviceBean is empty.");
            }
            return;
        }

        // An offline device fails with 3027 before any message is built.
        if (!deviceBean.isCloudOnline()) {
            if (bounceBack != null) {
                bounceBack.onError("3027",
                        "Device is offline.");
            }
            return;
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("reqType", aclSyncRequestType);

        // The communication id names the device that carries the traffic; an empty value, or one
        // equal to devId, means the device talks for itself.
        String communicationId = deviceBean.getCommunicationId();

        String gwId = communicationId;
        HashMap<String, Object> messageData = new HashMap<>();
        // 获取网关id， 校验设备是否是子设备
        if (TextUtils.isEmpty(communicationId) || TextUtils.equals(communicationId, devId)) {
            // 该设备为网关或者普通设备
            gwId = devId;
        } else {
            // A sub-device is addressed by its node id in cids, while the message goes to the
            // gateway. The retain-channel listener turns such cids back into device ids.
            ArrayList<Object> cids = new ArrayList<>();
            // 该设备为子设备
            cids.add(deviceBean.getNodeId());

            messageData.put("cids", cids);
        }

        // The body ends up as {reqType: matterACLSync, data: {channel: 1, cids: [nodeId]}}, with
        // cids present only for sub-devices, and it is sent on protocol 22.
        messageData.put("channel", 1);
        data.put("data", messageData);

        L.i(logTag, "notifyAccessControlList start send: " + data);
        iThingDevicePlugin.getMqttChannelInstance().sendDeviceMqttMessage(gwId, data, 22,
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.e(logTag, "notifyAccessControlList code" + code + " message:" + error);
                        if (bounceBack != null) {
                            // Every send failure is reported as 3026 with the channel's message;
                            // the channel's own code is dropped.
                            bounceBack.onError("3026", error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        L.i(logTag, "notifyAccessControlList send success.");
                        if (bounceBack != null) {
                            bounceBack.onSuccess(true);
                        }
                    }
                });
    }

    /**
     * Shared by notifyAccessControlList when sending and by the retain-channel listener when
     * matching reqType.
     */
    public static final String aclSyncRequestType = "matterACLSync";

    /**
     * Writes ACL entries straight to a discovered device. It checks the cache and discovery,
     * fetches the subject node ids from the cloud, and hands them to writeAcl. bounceBack gets
     * success only after the written ids have been reported back to the cloud.
     */
    @Override
    public void writeAccessControlList(String devId,
                                       IThingResultCallback<Boolean> bounceBack) {
        L.i(logTag, "writeAccessControlList devId: " + devId);

        ThingMatterDeviceBean matterDeviceBean =
                MatterDeviceCache.getInstance().getMatterDeviceBean(devId);

        if (matterDeviceBean == null) {
            L.e(logTag, "writeAccessControlList matterDeviceBean is empty.");
            if (bounceBack != null) {
                bounceBack.onError("3023",
                        "MatterDeviceBean is empty.");
            }
            return;
        }

        // Here discovery state decides whether the device is offline, unlike
        // notifyAccessControlList, which uses the cloud online flag.
        if (!ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            L.i(logTag, "writeAccessControlList device is offline: " + devId);
            if (bounceBack != null) {
                bounceBack.onError("3027",
                        "Device is offline.");
            }
            return;
        }

        // 从云端获取需要写入的 ACL 节点
        certBusiness.getSubjectIds(devId, new IThingDataCallback<ArrayList<Long>>() {
            @Override
            public void onSuccess(final ArrayList<Long> nodeIds) {
                // A null or empty list fails with 3024 and nothing is written.
                if (nodeIds != null && nodeIds.size() > 0) {
                    L.i(logTag, "acl data request success, start write: " + nodeIds);
                    // The fabric info is read only for the log line below and does not affect the
                    // write.
                    FabricInfo fabricInfo = ChipDeviceControllerManager.getInstance().getFabricInfo();
                    if (fabricInfo != null) {
                        L.i(logTag, "current node id is " + fabricInfo.nodeId);
                    }
                    writeAcl(nodeIds, matterDeviceBean, bounceBack);
                } else {
                    L.e(logTag, "writeAccessControlList cloud node list is empty.");
                    if (bounceBack != null) {
                        bounceBack.onError("3024",
                                "cloud access control list is empty.");
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (bounceBack != null) {
                    bounceBack.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Chains four asynchronous steps. It gets the device's operational credentials cluster, reads
     * the device's current fabric index, gets its access control cluster, and writes entries built
     * from nodeIds with that fabric index. A failure at any step ends the chain with an error to
     * bounceBack.
     */
    private void writeAcl(final ArrayList<Long> nodeIds, final ThingMatterDeviceBean bean,
                          final IThingResultCallback<Boolean> bounceBack) {
        MatterClusterManager.INSTANCE.getOperationalCredentialsCluster(bean.getFabricId(),
                bean.getNodeId(),
                new MatterClusterManager.ClusterCallback<ChipClusters.OperationalCredentialsCluster>() {
                    @Override
                    public void onResult(
                            ChipClusters.OperationalCredentialsCluster operationalCredentialsCluster) {
                        // If no cluster is returned, bounceBack gets an error.
                        if (operationalCredentialsCluster != null) {
                            operationalCredentialsCluster
                                    .readCurrentFabricIndexAttribute(
                                            new ChipClusters.IntegerAttributeCallback() {
                                                @Override
                                                public void onSuccess(final int fabricIndex) {
                                                    MatterClusterManager
                                                            .INSTANCE
                                                            .getAccessControlCluster(
                                                                    bean.getFabricId(),
                                                                    bean.getNodeId(),
                                                                    new MatterClusterManager
                                                                            .ClusterCallback<ChipClusters.AccessControlCluster>() {

                                                                        @Override
                                                                        public void onResult(
                                                                                ChipClusters.AccessControlCluster
                                                                                        accessControlCluster) {
                                                                            if (accessControlCluster !=
                                                                                    null) {
                                                                                L.i(logTag, "getConnectedDevicePointer success " + bean.getDevId());
                                                                                // 每个 ACL 条目可容纳的节点数
                                                                                int perEntryNodeIds =
                                                                                        bean.isThingMatter() ? 64 : 4;
                                                                                ArrayList<ChipStructs.AccessControlClusterAccessControlEntry>
                                                                                        entrys =
                                                                                        new ArrayList<>();
                                                                                ArrayList<Object>
                                                                                        loadNodeIds =
                                                                                        new ArrayList<>();
                                                                                ArrayList<Long>
                                                                                        allLoadNodeIds =
                                                                                        new ArrayList<>();

                                                                                // Counts the entries started. When the count would
                                                                                // pass maxAclEntries, the loop stops before the id
                                                                                // that would open the extra entry.
                                                                                int entrySize = 0;
                                                                                for (int i =
                                                                                     0; i < nodeIds.size(); i++) {

                                                                                    // A new entry opens at each multiple of the
                                                                                    // capacity. With capacity 4 and 10 ids, entries open
                                                                                    // at i = 0, 4 and 8 and hold 4, 4 and 2 ids. With 13
                                                                                    // ids, i = 12 would open a fourth entry, so the loop
                                                                                    // stops and the 13th id is neither written nor
                                                                                    // reported.
                                                                                    if (i % perEntryNodeIds == 0) {

                                                                                        if (++entrySize >
                                                                                                maxAclEntries) {
                                                                                            L.w(logTag, "ACL entry exhausted.");
                                                                                            break;
                                                                                        }

                                                                                        // The entry is created with the new list before any
                                                                                        // ids are added to it; the following iterations fill
                                                                                        // that same list.
                                                                                        loadNodeIds =
                                                                                                new ArrayList<>();
                                                                                        // 5: Administer 权限, 2: CASE 认证
                                                                                        entrys.add(new ChipStructs.AccessControlClusterAccessControlEntry(
                                                                                                5,
                                                                                                2,
                                                                                                loadNodeIds,
                                                                                                null,
                                                                                                fabricIndex));
                                                                                    }

                                                                                    Long nodeId = nodeIds.get(i);
                                                                                    loadNodeIds.add(nodeId);
                                                                                    // allLoadNodeIds collects exactly the ids placed in
                                                                                    // entries, and this is the list reported to the
                                                                                    // cloud after the write.
                                                                                    allLoadNodeIds.add(nodeId);
                                                                                }

                                                                                // The entries are passed after the callback. A
                                                                                // successful write triggers the cloud report and a
                                                                                // read-back.
                                                                                accessControlCluster
                                                                                        .writeAclAttribute(
                                                                                                new ChipClusters
                                                                                                        .DefaultClusterCallback() {
                                                                                                    @Override
                                                                                                    public void onError(
                                                                                                            Exception ex) {
                                                                                                        if (bounceBack != null) {
                                                                                                            bounceBack.onError("3025",
                                                                                                                    ex == null ? "writeAclAttribute failed" : ex.toString());
                                                                                                        }
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onSuccess(
                                                                                                            ) {
                                                                                                        L.i(logTag, "write acl success, start report: " + allLoadNodeIds);
                                                                                                        // bounceBack's result depends on the cloud report,
                                                                                                        // not just on the device write: a report failure
                                                                                                        // yields the cloud's error even though the ACL was
                                                                                                        // written.
                                                                                                        certBusiness.updateSubjectStatus(bean.getDevId(), allLoadNodeIds, true,
                                                                                                                new IThingDataCallback<Boolean>() {
                                                                                                                    @Override
                                                                                                                    public void onSuccess(Boolean result) {
                                                                                                                        L.i(logTag, "report success " + bean.getDevId());
                                                                                                                        if (bounceBack != null) {
                                                                                                                            bounceBack.onSuccess(result);
                                                                                                                        }
                                                                                                                    }

                                                                                                                    @Override
                                                                                                                    public void onError(String errorCode, String errorMsg) {
                                                                                                                        if (bounceBack != null) {
                                                                                                                            bounceBack.onError(errorCode, errorMsg);
                                                                                                                        }
                                                                                                                    }
                                                                                                                });

                                                                                                        // 回读设备 ACL，仅用于日志
                                                                                                        accessControlCluster
                                                                                                                .readAclAttribute(
                                                                                                                        new ChipClusters.AccessControlCluster.AclAttributeCallback() {
                                                                                                                            @Override
                                                                                                                            public void onError(
                                                                                                                                    Exception error) {
                                                                                                                                L.w(logTag, "read device acl onError: ", error);
                                                                                                                            }

                                                                                                                            @Override
                                                                                                                            public void onSuccess(
                                                                                                                                    final List<ChipStructs.AccessControlClusterAccessControlEntry> aclEntries) {
                                                                                                                                L.d(logTag, "read device acl: " + aclEntries);
                                                                                                                            }

                                                                                                                        });
                                                                                                    }
                                                                                                },
                                                                                                entrys);
                                                                            } else {
                                                                                // 3036 is used both for a missing access control
                                                                                // cluster and, further below, for a missing
                                                                                // operational credentials cluster.
                                                                                L.e(logTag, "connect device failed.");
                                                                                if (bounceBack != null) {
                                                                                    bounceBack.onError("3036",
                                                                                            "connect device failed.");
                                                                                }
                                                                            }
                                                                        }
                                                                    });
                                                }

                                                // If reading the fabric index fails, the error is
                                                // passed to bounceBack.
                                                @Override
                                                public void onError(Exception error) {
                                                    if (bounceBack != null) {
                                                        bounceBack.onError("3025",
                                                                error == null ? "readCurrentFabricIndexAttribute failed" : error.toString());
                                                    }
                                                }
                                            });
                        } else {
                            L.e(logTag, "connect device failed.");
                            if (bounceBack != null) {
                                bounceBack.onError("3036",
                                        "connect device failed.");
                            }
                        }
                    }
                });
    }

    /**
     * Stores the chain JSON under the bare device id. A null chain or an empty id is ignored, so
     * nothing stored is overwritten.
     */
    private void saveNocChain(final String devId, final NocChainInfo nocChainInfo) {
        if (nocChainInfo == null || TextUtils.isEmpty(devId)) {
            return;
        }

        MatterKvStorage.putString(devId, JSON.toJSONString(nocChainInfo));
    }

    /**
     * Returns null when nothing is stored, which sends ensureNocChain to the cloud.
     */
    private NocChainInfo loadNocChain(String devId) {
        String nocChainJson = MatterKvStorage.getString(devId);

        if (!TextUtils.isEmpty(nocChainJson)) {
            return JSONObject.parseObject(nocChainJson, NocChainInfo.class);
        }
        return null;
    }

    /**
     * On the executor, asks the controller manager for a share controller for this chain. If one
     * is returned, the device is registered under the compressed id of the chain's fabric; a null
     * controller leaves the device unregistered without any log.
     */
    private void applyNocChain(final DeviceNodeBean deviceNodeBean,
                               final NocChainInfo nocChainInfo) {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                ChipDeviceControllerManager chipDeviceControllerManager =
                        ChipDeviceControllerManager.getInstance();

                ChipDeviceController deviceController =
                        chipDeviceControllerManager.getShareController(nocChainInfo);
                if (deviceController != null) {
                    long compressedFabricId =
                            chipDeviceControllerManager.getCompressedFabricId(nocChainInfo.fabricId);
                    registerOperationalDevice(deviceNodeBean, compressedFabricId);
                }
            }
        });
    }

    /**
     * IThingHardwareOnlineStatusListener 网关上下线监听
     */
    @Override
    public void onDeviceOnlineStatusUpdate(HgwBean hgwBean, boolean isOnline) {
        L.i(logTag, "device online status update gwId is: " + hgwBean.gwId +
                " ,is online " + isOnline + " , proAbility " + hgwBean.proAbility);

        int ability = 1;
        // Only bit 0 of proAbility is tested: a proAbility of 3 qualifies, 2 does not. An offline
        // event, or a gateway without the bit, changes nothing.
        boolean handheldPairAbility = (hgwBean.proAbility & ability) > 0;

        if (handheldPairAbility && isOnline) {
            // 如果缓存中已有该网关，那么这里就不用重复添加了
            IThingHardwarePlugin thingHardwarePlugin = PluginManager.service(IThingHardwarePlugin.class);
            if (thingHardwarePlugin != null) {
                // An existing cached bean for this gateway id is kept; only a missing one is
                // stored.
                HgwBean cacheHgwBean = thingHardwarePlugin.getHardwareInstance().getDevId(hgwBean.getGwId());
                if (cacheHgwBean == null) {
                    thingHardwarePlugin.getHardwareInstance().putHgwBean(hgwBean.getGwId(), hgwBean);
                }
            }

            // The dataset is saved on every qualifying online event, even when the hardware plugin
            // is absent.
            DatasetManagerInstance.INSTANCE.saveDataset(hgwBean.gwId);
        }
    }

    /**
     * Holder class: instance is created when this class is first initialized, which happens on the
     * first getInstance call. The private constructor keeps the holder itself from being
     * instantiated.
     */
    public static class InstanceHolder {
        private static final FabricInfoManager instance = new FabricInfoManager();

        private InstanceHolder() {
        }

        public static FabricInfoManager getInstance() {
            return InstanceHolder.instance;
        }
    }
}
