/*
 * Tracks which Matter devices can be reached on the local network by running one DNS-SD discovery
 * and matching service names against registered devices. Registrations fill operationalDeviceMap
 * and NsdManager callbacks fill scanResult. found and lost then move names in and out of
 * onlineDeviceMap and notify ThingMatterController and the listeners on the executor. Service
 * names come from MatterIdFormatter (compressed fabric id plus node id), and only names that start
 * with a registered compressed fabric id are handled. A reset stops discovery, and
 * onDiscoveryStopped starts it again. Connections are cached in connectedDeviceMap and released on
 * disconnect or loss.
 */
package com.calverex.sdk.matter.presenter;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.sdk.matter.business.DatasetManagerInstance;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matter.presenter.bean.ConnectedNode;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.sdk.matterlib.FabricInfoManager;
import com.calverex.sdk.matterlib.FabricLocalCacheManager;
import com.calverex.sdk.matterlib.MatterClusterManager;
import com.calverex.sdk.matterlib.MatterDeviceCache;
import com.calverex.sdk.matterlib.MatterIdFormatter;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.event.DeviceUpdateEventModel;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IMatterConnectedCallback;
import com.calverex.smart.sdk.api.IOperationalDeviceDiscoveryListener;
import com.calverex.smart.sdk.api.IThingMatterDeviceConnectManager;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监听连接 Matter 设备的代理
 */
public enum ThingMatterDeviceConnectManager implements IThingMatterDeviceConnectManager,
        NsdManager.DiscoveryListener {
    INSTANCE;

    /**
     * The DNS-SD type used for Matter operational discovery, passed as-is to discoverServices.
     */
    private static final String SERVICE_TYPE_TCP = "_matter._tcp.";

    private static final String TAG = "thing_matter ThingMatterDeviceOnlineManager";

    /**
     * Maps service name to devId for every device registered through addOperationalDevice.
     * onServiceFound only marks names present here online, and lost never removes entries, so a
     * device that drops off can come back online on the next scan.
     */
    private final Map<String, String/*devId*/> operationalDeviceMap = new ConcurrentHashMap<>();

    /**
     * 防止重复解析
     */
    private final Map<String, String/*devId*/> onlineDeviceMap = new ConcurrentHashMap<>();

    /**
     * Keyed by the formatFabricNode string, the same form as the service names, so lost can find a
     * node by the lost service name.
     */
    final Map<String, ConnectedNode> connectedDeviceMap = new ConcurrentHashMap<>();

    /**
     * Holds upper-case, zero-padded hex compressed fabric ids, and any service name starting with
     * one of them is handled. Entries are only removed by onDestroy.
     */
    public Set<String> compressedFabricIdFilter = Collections.synchronizedSet(new HashSet<>());

    /**
     * Holds every non-empty service name NSD currently reports, recorded before fabric filtering.
     * The non-resolving addOperationalDevice path checks it to decide between found and lost.
     */
    public Set<String> scanResult = Collections.synchronizedSet(new HashSet<>());

    private final Set<IOperationalDeviceDiscoveryListener> onlineListeners
            = Collections.synchronizedSet(new HashSet<>());

    /**
     * Fetched lazily by startDiscovery or resetDiscovery. If the system service is unavailable it
     * stays null, and starting or stopping does nothing.
     */
    NsdManager mNsdManager;

    /**
     * True from a discoverServices call until a stop is requested. It keeps discoverServices from
     * being issued twice for this listener and skips stopServiceDiscovery when no scan was
     * started.
     */
    private volatile boolean startDiscovery = false;

    /**
     * 上次重置时间，防止频繁前后台切换导致短时间重新搜索
     */
    private volatile long lastResetTimestamp = SystemClock.elapsedRealtime();

    /**
     * Set by restartDiscovery, invoked once from onDiscoveryStopped and then cleared.
     */
    private IRestartDiscoveryListener restartDiscoveryListener;

    /**
     * Discovery and event-bus registration only happen in the app's main process. In other
     * processes the instance exists but never scans or receives events.
     */
    ThingMatterDeviceConnectManager() {
        if (ThingUtil.isMainProgress(ThingSmartSdk.getApplication())) {
            startDiscovery();

            ThingBaseSdk.getEventBus().register(this);
        }
    }

    private void dealWithOffline(NsdServiceInfo serviceInfo) {
        // Offline handling runs on the executor through OfflineResolveTask, which gets this
        // manager and the lost service info.
        ThingExecutor.getInstance().excutorDiscardOldestPolicy(new ThingMatterDeviceConnectManager$OfflineResolveTask(this, serviceInfo));
    }

    /**
     * Returns true when the name should be ignored. Example: with filter {"00000000000000AB"}, a
     * name beginning "00000000000000AB" returns false and is handled. With an empty filter every
     * name returns true.
     */
    private boolean filterServiceName(String serviceName) {
        for (String compressedFabricId : compressedFabricIdFilter) {
            if (serviceName.startsWith(compressedFabricId)) {
                // The service belongs to one of our fabrics, keep it.
                return false;
            }
        }
        return true;
    }

    /**
     * Records the name in onlineDeviceMap right away, so repeated onServiceFound calls stop early.
     * It then reports devId online to ThingMatterController and each listener on the executor.
     */
    final void found(String serviceName, final String devId) {
        L.i(TAG, serviceName + " is added");
        L.i(TAG, devId + " is found");
        onlineDeviceMap.put(serviceName, devId);
        ThingExecutor.getInstance().excutorDiscardOldestPolicy(new Runnable() {
            @Override
            public void run() {
                ThingMatterController.INSTANCE.onStatusChanged(devId, true);
                for (IOperationalDeviceDiscoveryListener listener : onlineListeners) {
                    listener.onChange(devId, true);
                }
            }
        });
    }

    final void lost(String serviceName) {
        // Removing the entry first means a second lost call for the same service finds nothing and
        // returns without notifying.
        final String devId = onlineDeviceMap.remove(serviceName);
        if (TextUtils.isEmpty(devId)) {
            // We didn't find this service previously.
            return;
        }

        L.i(TAG, serviceName + " is removed");
        L.i(TAG, devId + " is lost");

        // Because connectedDeviceMap uses the same key form as service names, a loss also releases
        // the cached device pointer.
        ConnectedNode connectedNode = connectedDeviceMap.get(serviceName);
        if (connectedNode != null) {
            L.i(TAG, "disconnectDevice serviceName:" + serviceName);
            disconnect(connectedNode.fabricId, connectedNode.nodeId);
        }

        ThingExecutor.getInstance().excutorDiscardOldestPolicy(new Runnable() {
            @Override
            public void run() {
                ThingMatterController.INSTANCE.onStatusChanged(devId, false);
                for (IOperationalDeviceDiscoveryListener listener : onlineListeners) {
                    listener.onChange(devId, false);
                }
            }
        });
    }

    /**
     * Only stops discovery when no device is online, and onDiscoveryStopped then calls
     * startDiscovery, so a stop here acts as a restart. While devices are online the scan keeps
     * running untouched.
     */
    private void resetDiscovery() {
        if (onlineDeviceMap.isEmpty()) {
            L.i(TAG, "dns-sd stopDiscovery");
            try {
                if (mNsdManager == null) {
                    mNsdManager = ContextCompat.getSystemService(ThingSmartSdk.getApplication(), NsdManager.class);
                }
                if (mNsdManager != null && startDiscovery) {
                    // The flag is cleared before the stop so that the startDiscovery call from
                    // onDiscoveryStopped is not skipped.
                    startDiscovery = false;
                    mNsdManager.stopServiceDiscovery(this);
                }
            } catch (Throwable throwable) {
                L.w(TAG, "stopDiscovery", throwable);
            }
        } else {
            L.d(TAG, "No need to reset.");
        }
    }

    private void startDiscovery() {
        L.i(TAG, "dns-sd startDiscovery");
        try {
            if (mNsdManager == null) {
                mNsdManager = ContextCompat.getSystemService(ThingSmartSdk.getApplication(), NsdManager.class);
            }
            // Guarded by the flag, so a repeat call while scanning does nothing. Results arrive
            // through this enum's DiscoveryListener callbacks.
            if (mNsdManager != null && !startDiscovery) {
                startDiscovery = true;
                mNsdManager.discoverServices(SERVICE_TYPE_TCP,
                        NsdManager.PROTOCOL_DNS_SD, this);
            }
        } catch (Exception e) {
            L.w(TAG, "startDiscovery", e);
        }
    }

    private void tryResolveNewDevice(String operationalDeviceName, String devId) {
        // Resolution runs on the executor through DiscoveryCheckTask. A successful resolve ends in
        // found, and a failed one changes nothing.
        ThingExecutor.getInstance().excutorDiscardOldestPolicy(new ThingMatterDeviceConnectManager$DiscoveryCheckTask(this, devId, operationalDeviceName));
    }

    /**
     * For a device whose isThingMatter is false, reads the Basic cluster's software version and
     * only logs the outcome. Any throwable, including from a null cached bean, is swallowed, so
     * onServiceLost carries on.
     */
    private void wakeDevice(String serviceName) {
        try {
            String devId = onlineDeviceMap.get(serviceName);

            ThingMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().
                    getMatterDeviceBean(devId);

            if (!matterDeviceBean.isThingMatter()) {
                MatterClusterManager.INSTANCE.getBasicCluster(matterDeviceBean.getFabricId(),
                        matterDeviceBean.getNodeId(), new MatterClusterManager.ClusterCallback<ChipClusters.BasicCluster>() {
                            @Override
                            public void onResult(ChipClusters.BasicCluster basicCluster) {
                                if (basicCluster == null) {
                                    return;
                                }
                                basicCluster.readSoftwareVersionAttribute(
                                        new ChipClusters.LongAttributeCallback() {
                                            @Override
                                            public void onError(Exception e) {
                                                L.i(TAG, "wake device error");
                                            }

                                            @Override
                                            public void onSuccess(long version) {
                                                L.i(TAG, "wake device success");
                                            }
                                        }
                                );
                            }
                        });
            }
        } catch (Throwable e) {
            // 无需告知上层
        }
    }

    /**
     * Empty. Discovery and registration are done by the constructor when INSTANCE is first used.
     */
    public void init() {
    }

    /**
     * Example: 0x1A2B3C4D5E6F7081 becomes "1A2B3C4D5E6F7081"; zero-padded to 16 digits, as the
     * operational service names (MatterIdFormatter) carry it.
     */
    public void addCompressedFabricIdFilter(long compressedFabricId) {
        // %16x pads with spaces, not zeros, which is why the replace is needed. Example: 0xABC
        // formats as thirteen spaces followed by "abc" and becomes "0000000000000ABC". A negative
        // long prints as its 16-digit two's-complement form.
        String compressedFabricIdString = String.format("%16x", compressedFabricId).replace(" ", "0").toUpperCase();
        compressedFabricIdFilter.add(compressedFabricIdString);
    }

    @Override
    public void addOperationalDevice(String operationalDeviceName, String devId) {
        // The public string form never starts a resolve. It only reconciles the device with the
        // current scan result.
        addOperationalDevice(operationalDeviceName, devId, false);
    }

    @Override
    public void addOperationalDeviceDiscoveryListener(IOperationalDeviceDiscoveryListener listener) {
        this.onlineListeners.add(listener);
    }

    @Override
    public void connect(final String devId, final IMatterConnectedCallback callback) {
        // 用 devId 去缓存中拿 fabricId 和 nodeId
        ThingMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().
                getMatterDeviceBean(devId);

        if (matterDeviceBean != null) {
            getConnectedDevicePointer(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId(), new ConnectedDeviceCallback() {

                @Override
                public void onConnectionFailure(long nodeId, String error) {
                    callback.onConnectionFailure(devId, error);
                }

                @Override
                public void onDeviceConnected(long devicePointer) {
                    callback.onDeviceConnected(devId);
                }
            });
        } else {
            callback.onConnectionFailure(devId, "DeviceController not initialized.");
        }
    }

    @Override
    public void disconnect(String devId) {
        ThingMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
        if (matterDeviceBean != null) {
            disconnect(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId());
        }
    }

    /**
     * Drops the node's cluster holder and releases its cached device pointer, if one is cached.
     * With no controller for the fabric nothing is removed. Throwables are logged, not rethrown.
     */
    public void disconnect(long fabricId, final long nodeId) {
        try {
            L.i(TAG, "disconnectDevice: fabricId=" + fabricId + " nodeId=" + nodeId);
            ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getControllerByFabric(fabricId);
            long compressedFabricId = ChipDeviceControllerManager.getInstance().getCompressedFabricId(fabricId);
            if (controller != null) {
                MatterClusterManager.INSTANCE.removeClusterHolder(fabricId, nodeId);
                String operationalNodeKey = MatterIdFormatter.formatFabricNode(compressedFabricId, nodeId);
                ConnectedNode connectedNode = connectedDeviceMap.remove(operationalNodeKey);
                if (connectedNode != null) {
                    controller.releaseConnectedDevicePointer(connectedNode.devicePointer);
                }
            }
        } catch (Throwable throwable) {
            L.e(TAG, "disconnectDevice: ", throwable);
        }
    }

    @Override
    public void addOperationalDevice(long fabricId, long nodeId, String devId) {
        long compressedFabricId = ChipDeviceControllerManager.getInstance().getCompressedFabricId(fabricId);
        // A compressed id of 0 registers nothing. Otherwise the fabric is added to the filter, so
        // its service names pass onServiceFound, and an active resolve is started.
        if (compressedFabricId != 0L) {
            addCompressedFabricIdFilter(compressedFabricId);
            String operationalNodeKey = MatterIdFormatter.formatFabricNode(compressedFabricId, nodeId);
            addOperationalDevice(operationalNodeKey, devId, true);
        }
    }

    private void addOperationalDevice(String operationalDeviceName, String devId, boolean resolve) {
        L.d(TAG, "addOperationalDevice devId=" + devId
                + " operationalDeviceName=" + operationalDeviceName
                + " resolve=" + resolve);
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "addOperationalDeviceName device id is empty." + devId);
            return;
        }

        // Recorded before either branch, so a later onServiceFound can mark the device online
        // whatever the outcome here.
        operationalDeviceMap.put(operationalDeviceName, devId);

        if (resolve) {
            tryResolveNewDevice(operationalDeviceName, devId);
        } else {
            L.i(TAG, "onlineDeviceMap: " + onlineDeviceMap.containsKey(operationalDeviceName));
            L.i(TAG, "scanResult: " + scanResult.contains(operationalDeviceName));
            // Example: a name that is in scanResult but not online goes to found. A name that is
            // online but missing from scanResult goes to lost. A name in both or in neither
            // changes nothing.
            if (!onlineDeviceMap.containsKey(operationalDeviceName) &&
                    scanResult.contains(operationalDeviceName)) {
                // Device is discovered and not resolved yet.
                found(operationalDeviceName, devId);
            }

            if (onlineDeviceMap.containsKey(operationalDeviceName) &&
                    !scanResult.contains(operationalDeviceName)) {
                // 说明该设备可能是离线的
                lost(operationalDeviceName);
            }
        }
    }

    public void getConnectedDevicePointer(final long fabricId,
                                          final long nodeId,
                                          final ConnectedDeviceCallback connectedDeviceCallback) {
        ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getControllerByFabric(fabricId);
        final long compressedFabricId = ChipDeviceControllerManager.getInstance().getCompressedFabricId(fabricId);

        if (controller != null) {
            String operationalNodeKeyLocal = MatterIdFormatter.formatFabricNode(compressedFabricId, nodeId);
            if (!connectedDeviceMap.containsKey(operationalNodeKeyLocal)) {
                L.i(TAG, "Add to connectedMap fabricId=" + fabricId + " nodeId=" + nodeId);
                ConnectedNode connectedNode = connectedDeviceMap.get(operationalNodeKeyLocal);
                if (connectedNode != null) {
                    long pointer = connectedNode.devicePointer;
                    // A cached pointer is reused only while its session has not expired.
                    if (!ThingMatterCredentials.INSTANCE.sessionExpired(pointer)) {
                        connectedDeviceCallback.onDeviceConnected(pointer);
                        return;
                    }
                }
            }
        }

        // Runs on the single-thread executor, so pointer requests run one at a time. The task
        // receives the controller even when it is null and reports through
        // connectedDeviceCallback.
        ThingExecutor.getInstance().executeSingleThread(
                new ThingMatterDeviceConnectManager$GetConnectedDevicePointerTask(this, controller, nodeId, fabricId, compressedFabricId, connectedDeviceCallback));
    }

    @Override
    public boolean isDiscovered(String devId) {
        ThingMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
        if (matterDeviceBean == null) {
            L.i(TAG, "Matter device node not request, devId=" + devId);
            return false;
        }

        long compressedFabricId = ChipDeviceControllerManager.getInstance().getCompressedFabricId(matterDeviceBean.getFabricId());
        if (compressedFabricId == 0L) {
            L.w(TAG, "Matter device controller not initialized. " + devId);
            return false;
        }

        String serviceName = MatterIdFormatter.formatFabricNode(compressedFabricId, matterDeviceBean.getNodeId());
        boolean discovered = onlineDeviceMap.get(serviceName) != null;
        L.v(TAG, devId + " discovered = " + discovered);
        return discovered;
    }

    /**
     * Clears all state, including the restart listener, before resetDiscovery. With
     * onlineDeviceMap now empty, a running scan is stopped, and onDiscoveryStopped starts a fresh
     * one with no listener to call.
     */
    public void onDestroy() {
        operationalDeviceMap.clear();
        onlineDeviceMap.clear();
        connectedDeviceMap.clear();
        scanResult.clear();
        onlineListeners.clear();
        compressedFabricIdFilter.clear();
        restartDiscoveryListener = null;
        resetDiscovery();
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
        L.d(TAG, "Service discovery started");
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
        L.i(TAG, "Discovery stopped: " + serviceType);
        // Every stop, including those requested by resetDiscovery, starts a new scan here. This is
        // what turns a reset into a restart.
        startDiscovery();
        if (restartDiscoveryListener != null) {
            restartDiscoveryListener.onRestart();
            // Cleared after one call so that later stops do not fire the listener again.
            restartDiscoveryListener = null;
        }
    }

    public void onEvent(ForeGroundStatusModel model) {
        // Resets discovery on return to the foreground, at most once per 3 seconds and only when
        // some device is registered. Example: last reset at 10,000 ms, foreground at 12,000 ms
        // gives 2,000 < 3,000, so it is ignored. The timestamp starts at creation, so the first 3
        // seconds are ignored too.
        if (model.isForeground()) {
            if ((SystemClock.elapsedRealtime() - lastResetTimestamp) < 3_000L) {
                L.d(TAG, "last reset time lower than 3 seconds.");
                return;
            }

            if (operationalDeviceMap.isEmpty()) {
                L.d(TAG, "operationalDeviceMap is empty, no need to reset discovery.");
                return;
            }

            // Stamped before the reset, so rapid toggles are throttled even when resetDiscovery
            // skips the stop because devices are online.
            lastResetTimestamp = SystemClock.elapsedRealtime();
            resetDiscovery();
        }
    }

    public void onEventMainThread(DeviceUpdateEventModel deviceUpdateEventModel) {
        final String devId = deviceUpdateEventModel.devId;
        final int mode = deviceUpdateEventModel.mode;
        // Mode 1 removes a cached Matter device and tears down its discovery and connection state.
        // Mode 0 fetches fabric nodes for a listed Matter device. Other modes are ignored.
        if (mode == 1) {
            try {
                MatterDeviceCache matterDeviceCache = MatterDeviceCache.getInstance();
                ThingMatterDeviceBean matterDeviceBean =
                        matterDeviceCache.getMatterDeviceBean(devId);
                if (matterDeviceBean != null) {
                    // step 1
                    matterDeviceCache.remove(devId);
                    FabricLocalCacheManager.getInstance().removeMatterNodes(devId);
                    DatasetManagerInstance.INSTANCE.removeDatasetInfo(devId);
                    L.i(TAG, "matter device be removed, devId = " + devId);

                    // step 2
                    long fabricId = matterDeviceBean.getFabricId();
                    long nodeId = matterDeviceBean.getNodeId();
                    long compressedFabricId = ChipDeviceControllerManager.getInstance().getCompressedFabricId(fabricId);
                    // Steps 2 and 3 need the compressed fabric id. When it is 0, the maps, the
                    // online manager and the fabric are left untouched.
                    if (compressedFabricId != 0L) {
                        addCompressedFabricIdFilter(compressedFabricId);
                        String operationalNodeKey = MatterIdFormatter.formatFabricNode(compressedFabricId, nodeId);
                        operationalDeviceMap.remove(operationalNodeKey);
                        onlineDeviceMap.remove(operationalNodeKey);

                        // Entries are removed directly, without lost, so no offline notification
                        // is sent for a removed device.
                        ThingMatterOnlineManager.INSTANCE.removeDevice(nodeId);

                        // step 3
                        if (!matterDeviceBean.isThingMatter()) {
                            L.i(TAG, "matter device removeMatterFabric " + devId);
                            FabricInfoManager.getInstance().removeFabric(fabricId, nodeId);
                        } else {
                            disconnect(fabricId, nodeId);
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Steps completed before a failure stay done. The error is only logged.
                L.w(TAG, "matter device remove occur error, devId = " + devId, throwable);
            }
        } else if (mode == 0) {
            final IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
            if (plugin != null) {
                if (plugin.getDevListCacheManager().getDevRespBean(devId).isMatter()) {
                    L.i(TAG, "matter device added, devId = " + devId + " request device fabric node.");
                    HashSet<String> involvedDevIds = new HashSet<>();
                    involvedDevIds.add(devId);
                    FabricInfoManager.getInstance().fetchDeviceNodes(involvedDevIds, null);
                }
            }
        }
    }

    @Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {
        if (serviceInfo == null) {
            return;
        }
        String serviceName = serviceInfo.getServiceName();
        L.v(TAG, String.format("service %s found", serviceName));
        if (TextUtils.isEmpty(serviceName)) {
            return;
        }

        // 记录找到的服务名
        scanResult.add(serviceName);

        if (filterServiceName(serviceName)) {
            // 只处理我们自己 fabric 下的设备
            L.v(TAG, "service " + serviceName + " filtered.");
            return;
        }

        if (onlineDeviceMap.containsKey(serviceName)) {
            // 无需重复解析
            L.v(TAG, "This service " + serviceName + " is already online.");
            return;
        }

        if (operationalDeviceMap.containsKey(serviceName)) {
            // 设置上线
            found(serviceName, operationalDeviceMap.get(serviceName));
        }
    }

    @Override
    public void onServiceLost(NsdServiceInfo serviceInfo) {
        if (serviceInfo == null) {
            return;
        }

        String serviceName = serviceInfo.getServiceName();
        L.v(TAG, String.format("service %s lost", serviceName));
        if (TextUtils.isEmpty(serviceName)) {
            return;
        }

        // 唤醒设备
        wakeDevice(serviceName);

        if (!filterServiceName(serviceName)) {
            // 标记找到的服务有丢失
            L.v(TAG, "service " + serviceName + " filtered.");
            scanResult.remove(serviceName);
        }

        if (!onlineDeviceMap.containsKey(serviceName)) {
            // 设备本来就不在线
            L.v(TAG, "This device " + serviceName + " not online.");
            scanResult.remove(serviceName);
        } else {
            // 设置设备离线
            dealWithOffline(serviceInfo);
        }
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        L.e(TAG, "Discovery failed: Error code:" + errorCode);
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        L.e(TAG, "Discovery failed: Error code:" + errorCode);
    }

    @Override
    public void restartDiscovery(IRestartDiscoveryListener restartDiscoveryListener) {
        boolean isEmpty = operationalDeviceMap.isEmpty();
        // 清空缓存
        operationalDeviceMap.clear();
        onlineDeviceMap.clear();
        if (!isEmpty) {
            this.restartDiscoveryListener = restartDiscoveryListener;
            resetDiscovery();
        } else {
            restartDiscoveryListener.onRestart();
        }
    }
}
