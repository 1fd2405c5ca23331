/*
 * Configures a queue of found SIG mesh devices one at a time. onResult(ActivatorResult) stores the
 * SDK activator, arms the overall timer, starts the reporter and calls configNextDevice, which
 * takes the head of the pending list, builds an unprovisioned node from its beacon or scan record,
 * and starts a mesh session for it. The constructor wraps listeners taken from the reporter into
 * step objects and registers each step's callback back with the reporter. The start and handle
 * methods pass the shared currentDevice to the matching step. Two main-looper timers bound the
 * whole run and each device, and stopActivator ends the run and cancels both.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.NetworkKey;
import com.tuya.sdk.sigmesh.bean.ProvisionedBaseMeshNode;
import com.tuya.sdk.sigmesh.bean.ProvisionedMeshNode;
import com.tuya.sdk.sigmesh.bean.ProvisioningCapabilities;
import com.tuya.sdk.sigmesh.bean.ScanRecord;
import com.tuya.sdk.sigmesh.bean.UnprovisionedBeacon;
import com.tuya.sdk.sigmesh.bean.UnprovisionedMeshNode;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

/**
 * 统一管理激活过程, 逐个配网搜索到的 sig mesh 设备
 */
public class SigMeshProvisioningActivator implements ActivatorListener, ActivatorEvents, ActivatorState {
    public static final String TAG = "TuyaSigMeshProvisioningActivator";
    /**
     * Message for the whole run, armed by startConfigTimer from configTimeoutSeconds.
     */
    public static final int MSG_CONFIG_TIMEOUT = 0x88;
    /**
     * Per-device limit of 45000 ms, which is 45 seconds, restarted for each device taken from the
     * queue.
     */
    public static final int SINGLE_CONFIG_TIMEOUT_MS = 45000;
    public static final int MSG_SINGLE_CONFIG_TIMEOUT = 0x98;
    public SigMeshSearchDeviceBean currentDevice;
    public List<SearchDeviceBean> pendingDevices;
    public ActivatorResult sdkActivator;
    public boolean stopped;
    public MeshConnector nodeScanner;
    public ActivatorProgressCallback finishListener;
    public KeyStoreSource params;
    public String[] appKeys;
    public ActivatorReporter reporter;
    public ActivatorError fetchCallback;
    public long currentDeviceStartTime;
    public long startTime;

    /**
     * The whole-run timeout reports error 20021, calls onFinish and stops everything. The
     * per-device timeout only reports an error for currentDevice through the reporter and does not
     * stop the activator or advance the queue here. Returning false lets the Handler run its own
     * handleMessage as well.
     */
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONFIG_TIMEOUT:
                    MeshLogger.warn(TAG, "sigmesh config time out");
                    if (finishListener != null) {
                        finishListener.onError(null, "20021", "time out");
                        finishListener.onFinish();
                    }
                    stopActivator();
                    break;
                case MSG_SINGLE_CONFIG_TIMEOUT:
                    MeshLogger.warn(TAG, "sigmesh single config time out");
                    // Reads currentDevice at the moment the timer fires, so the error is
                    // attributed to whichever device is then being configured.
                    reporter.reportError(currentDevice, "20021", "single config timeout", true);
                    break;
            }
            return false;
        }
    };

    /**
     * Bound to the main looper, so both timeout branches run on the main thread wherever the
     * timers were armed.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), messageCallback);
    public final String meshId;
    public String provisionerKey;
    public BindStep bindStep;
    public CapabilityStep capabilityStep;
    public BeaconStep beaconStep;
    public NodeIdStep nodeIdStep;
    public UnicastStep unicastStep;
    public KeyStep keyStep;
    public AppKeyStep appKeyStep;
    public FinaleStep finaleStep;
    public ReportStep reportStep;
    public TimeoutStep timeoutStep;
    public int configTimeoutSeconds;

    /**
     * Order matters here. finishListener must be read before initReporter, which hands it to the
     * reporter. The reporter must exist before the scanner and the steps are built, since they
     * take its context, listeners and mesh session.
     */
    public SigMeshProvisioningActivator(KeyStoreSource params) {
        this.params = params;
        this.meshId = params.getMeshId();
        this.pendingDevices = params.getDevices();
        this.provisionerKey = params.getProvisionerKey();
        this.appKeys = params.getAppKeys();
        this.finishListener = params.getFinishListener();
        initReporter();
        this.configTimeoutSeconds = params.getConfigTimeoutSeconds();
        nodeScanner = new MeshConnector(reporter.getContext());
        bindStep = new BindStep(reporter.getBindListener());
        capabilityStep = new CapabilityStep(reporter.getCapabilityListener());
        beaconStep = new BeaconStep(reporter.getBeaconListener());
        nodeIdStep = new NodeIdStep(reporter.getNodeIdListener());
        unicastStep = new UnicastStep(reporter.getUnicastListener());
        keyStep = new KeyStep(reporter.getKeyListener(), reporter.getMeshSession());
        appKeyStep = new AppKeyStep(reporter.getAppKeyListener(), reporter.getMeshSession());
        finaleStep = new FinaleStep(reporter.getFinaleListener(), reporter.getMeshSession());
        reportStep = new ReportStep(reporter.getReportListener(), reporter.getMeshSession());
        timeoutStep = new TimeoutStep(reporter.getTimeoutListener(), reporter.getMeshSession());
        // Each step's callback is registered with the reporter so that it receives the reporter's
        // events.
        reporter.registerListener(bindStep.getCallback());
        reporter.registerListener(capabilityStep.getCallback());
        reporter.registerListener(beaconStep.getCallback());
        reporter.registerListener(nodeIdStep.getCallback());
        reporter.registerListener(unicastStep.getCallback());
        reporter.registerListener(keyStep.getCallback());
        reporter.registerListener(appKeyStep.getCallback());
        reporter.registerListener(finaleStep.getCallback());
        reporter.registerListener(reportStep.getCallback());
        reporter.registerListener(timeoutStep.getCallback());
    }

    /**
     * Prefers the UUID from the mesh beacon. Otherwise the raw scan record is parsed once and
     * cached on the bean, and the UUID is read from the provisioning-service data. Returns null
     * when neither source yields a UUID, which configNextDevice reports as error 210011.
     */
    private UnprovisionedMeshNode buildMeshNode() {
        //初始化蓝牙节点信息
        UUID deviceUUID = null;
        if (currentDevice.getMeshBeacon() != null) {
            UnprovisionedBeacon beacon = (UnprovisionedBeacon) currentDevice.getMeshBeacon();
            deviceUUID = beacon.getUuid();
        } else {
            // Parses only when no parsed record is cached yet, so repeated calls for the same
            // device reuse the first parse.
            if (currentDevice.getScanRecord() != null && currentDevice.getScanRecordBean() == null) {
                ScanRecord scanRecord = ScanRecord.parseFromBytes(currentDevice.getScanRecord());
                currentDevice.setScanRecordBean(scanRecord);
            }
            if (currentDevice.getScanRecordBean() == null) {
                return null;
            }
            byte[] uuidRaw = AddressUtil.getServiceDataBytes(currentDevice.getScanRecordBean(), MeshUuids.PROVISIONING_SERVICE);
            if (uuidRaw != null) {
                deviceUUID = AddressUtil.uuidFromBytes(uuidRaw);
            }
        }
        if (deviceUUID == null) {
            return null;
        }
        return AddressUtil.createNode(deviceUUID, currentDevice.getMeshName(), provisionerKey);
    }

    /**
     * The overall timer is armed before the first device is taken, so the whole run is bounded
     * even if the first device stalls.
     */
    @Override
    public void onResult(ActivatorResult result) {
        sdkActivator = result;
        startConfigTimer();
        reporter.start();
        startTime = System.currentTimeMillis();
        configNextDevice();
    }

    @Override
    public void startScan() {
        nodeScanner.start();
    }

    @Override
    public void handleBeacon() {
        beaconStep.handle(currentDevice);
    }

    public void initReporter() {
        reporter = new ActivatorReporter(this, this.finishListener);
    }

    /**
     * Only clears the stored error callback. It is synchronized with onResult(ActivatorError),
     * which sets that field.
     */
    @Override
    public synchronized void startActivator() {
        fetchCallback = null;
    }

    /**
     * Runs once the device has a provisioned node. The session is restarted with that node's
     * network key and the mesh's stored IV index, unlike the zeroed IV index used in
     * configNextDevice, and then the app key step begins. If there is no provisioned node, it
     * returns silently.
     */
    @Override
    public void saveProvisionedNode() {
        ProvisionedMeshNode node = currentDevice.getProvisionedMeshNode();
        if (node == null) {
            return;
        }
        NetworkKey networkKey = new NetworkKey(0, node.getNetworkKey());
        byte[] ivIndex = MeshSessionManager.getInstance().getIvIndexBytes(meshId);
        node.meshId = meshId;
        reporter.getMeshSession().start(networkKey, node, ivIndex, null);
        appKeyStep.handle(currentDevice, this.appKeys);
    }

    @Override
    public int getMtu() {
        return MeshSessionManager.getInstance().getMtuSize2(meshId);
    }

    @Override
    public String getMeshId() {
        return meshId;
    }


    /**
     * Removing the pending message first keeps at most one per-device timeout queued, so each call
     * restarts the full 45 s window.
     */
    public void startSingleConfigTimer() {
        handler.removeMessages(MSG_SINGLE_CONFIG_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_SINGLE_CONFIG_TIMEOUT, SINGLE_CONFIG_TIMEOUT_MS);
    }

    @Override
    public DeviceBean getDeviceBeanByMac(String macAdress) {
        return sdkActivator != null ? sdkActivator.getDeviceBeanByMac(macAdress) : null;
    }

    @Override
    public void stopScan() {
        nodeScanner.stop();
    }

    @Override
    public void startKeyStep() {
        keyStep.handle(currentDevice);
    }

    @Override
    public MeshConnector getNodeScanner() {
        return nodeScanner;
    }

    @Override
    public long getCurrentDeviceStartTime() {
        return currentDeviceStartTime;
    }

    @Override
    public ActivatorError getFetchCallback() {
        return fetchCallback;
    }

    /**
     * Does nothing once stopped. An empty queue ends the run with onFinish and stopActivator.
     * Otherwise it consumes the head of the list, which is the list obtained from params, and
     * configures that device.
     */
    @Override
    public void configNextDevice() {
        if (stopped) {
            return;
        }
        if (pendingDevices.isEmpty()) {
            //设备配网全部完成
            MeshLogger.warn(TAG, String.format("sigmesh config time %d ms"
                    , System.currentTimeMillis() - startTime));
            if (finishListener != null) {
                finishListener.onFinish();
            }
            stopActivator();
            return;
        }
        startSingleConfigTimer();
        // Entries must be SigMeshSearchDeviceBean instances, or the cast below fails.
        SearchDeviceBean bean = pendingDevices.remove(0);
        MeshLogger.info(TAG, "before deal success===> " + bean.getMacAdress());
        currentDevice = (SigMeshSearchDeviceBean) bean;
        currentDeviceStartTime = System.currentTimeMillis();
        UnprovisionedMeshNode node = buildMeshNode();
        // On failure the per-device timer stays armed and the method returns without starting a
        // session.
        if (node == null) {
            reporter.reportError(currentDevice, "210011"
                    , "init UnprovisionedMeshNode fail");
            return;
        }
        // The node takes the mesh's stored MTU, provisioner address and IV index from
        // MeshSessionManager.
        node.mtu = MeshSessionManager.getInstance().getMtuSize2(meshId);
        node.setProvisionerAddress(MeshSessionManager.getInstance().getProvisionerAddress2(meshId));
        node.meshId = meshId;
        node.setIvIndex(MeshSessionManager.getInstance().getIvIndexBytes(meshId));
        currentDevice.setUnprovisionedMeshNode(node);
        // finishListener is read once into a local, as stop may clear it, and checked.
        ActivatorProgressCallback listener = finishListener;
        if (listener != null) {
            listener.onStep(bean, "210025");
        }
        reporter.notifyDevice(bean);
        prepareDevice(bean);
        // The session for the new device uses network key index 0 and an IV index of four zero
        // bytes.
        NetworkKey networkKey = new NetworkKey(0, node.getNetworkKey());
        byte[] ivIndex = ByteBuffer.allocate(4).putInt(0).array();
        ProvisionedMeshNode node2 = new ProvisionedMeshNode(node);
        node2.meshId = meshId;
        node2.setProvisionerAddress(MeshSessionManager.getInstance().getProvisionerAddress2(meshId));
        // When the session already holds a node, its unicast address is carried over to the new
        // node.
        ProvisionedBaseMeshNode oldOne = reporter.getMeshSession().getProvisionedNode();
        if (oldOne != null) {
            node2.setUnicastAddress(oldOne.getUnicastAddress());
        }
        reporter.getMeshSession().start(networkKey, node2, ivIndex, null);
    }

    /**
     * Requires onResult(ActivatorResult) to have set sdkActivator. The fetched id is stored as the
     * device's mesh address and, converted to two bytes, as the unprovisioned node's unicast
     * address, before the unicast step runs. A missing node is reported as 210011.
     */
    @Override
    public void fetchNodeId() {
        sdkActivator.registCustomCodeForFetchNodeId(currentDevice, new NodeIdFetchCallback() {
            @Override
            public void onNodeIdFetched(int nodeId) {
                if (finishListener != null) {
                    finishListener.onStep(currentDevice, "20014");
                }
                final byte[] addressBytes = BigEndianShortUtils.toTwoBytes(nodeId);
                currentDevice.setMeshAddress(nodeId);
                if (currentDevice.getUnprovisionedMeshNode() != null) {
                    currentDevice.getUnprovisionedMeshNode().setUnicastAddress(addressBytes);
                    //分配地址
                    unicastStep.handle(currentDevice);
                } else {
                    reporter.reportError(currentDevice, "210011"
                            , "unprovisionedMeshNode is null when get nodeId");
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                reporter.reportError(currentDevice, errorCode, error);
            }
        });
    }

    @Override
    public void startBindStep() {
        bindStep.bind(currentDevice, this);
    }

    @Override
    public void startTimeoutStep() {
        timeoutStep.handle(currentDevice);
    }

    @Override
    public void startReportStep() {
        reportStep.handle(currentDevice);
    }

    @Override
    public void startNodeIdStep() {
        nodeIdStep.handle(currentDevice);
    }

    /**
     * The multiplication uses 1000L so it is done in long arithmetic, for example 120 seconds
     * gives 120000 ms.
     */
    public void startConfigTimer() {
        handler.removeMessages(MSG_CONFIG_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_CONFIG_TIMEOUT, configTimeoutSeconds * 1000L);
    }

    @Override
    public SigMeshSearchDeviceBean getCurrentDevice() {
        return currentDevice;
    }

    @Override
    public void startFinaleStep() {
        finaleStep.handle(currentDevice);
    }

    /**
     * Setting stopped makes later configNextDevice calls no-ops. Clearing finishListener keeps
     * later code paths from reporting to the caller.
     */
    @Override
    public void stopActivator() {
        this.stopped = true;
        this.finishListener = null;
        reporter.stop();
        handler.removeMessages(MSG_CONFIG_TIMEOUT);
        handler.removeMessages(MSG_SINGLE_CONFIG_TIMEOUT);
    }

    @Override
    public void reportError(String code, String msg) {
        reporter.reportError(currentDevice, code, msg);
    }

    /**
     * Builds a command for the current device on the reporter's session, with callbacks that
     * ignore both outcomes, then attaches the message and the mesh's stored MTU.
     */
    @Override
    public void sendControlMessage(ControlMessage controlMessage) {
        BaseCommand baseCommand = new BaseCommand(currentDevice.getMacAdress(), new BaseCommandSender.OperationCallback() {
            @Override
            public void onSuccess() {
                //discard
            }

            @Override
            public void onFailure(String code, String error) {
                //discard
            }
        }, reporter.getMeshSession());
        baseCommand.setControlMessage(controlMessage);
        baseCommand.setMtu(MeshSessionManager.getInstance().getMtuSize2(meshId));
    }

    /**
     * Requires currentDevice and its unprovisioned node to be non-null. The value is also saved
     * per mesh, so getMtu and the next configNextDevice start from this negotiated MTU.
     */
    @Override
    public void setMtu(int mtu) {
        currentDevice.getUnprovisionedMeshNode().mtu = mtu;
        //记录当前网络协商的mtu
        MeshSessionManager.getInstance().setMtuSize2(params.getMeshId(), mtu);
    }

    /**
     * Re-initializes the scanner with the reporter's context before pointing it at the new device.
     */
    @Override
    public void prepareDevice(SearchDeviceBean searchDeviceBean) {
        nodeScanner.init(reporter.getContext());
        nodeScanner.setDevice(searchDeviceBean);
    }

    @Override
    public void onCapabilities(ProvisioningCapabilities capabilities) {
        capabilityStep.handle(currentDevice, capabilities, this);
    }

    /**
     * Rejects a call whose MAC differs from the device being configured, reporting 20020.
     * Otherwise the SDK result is forwarded to the reporter against the device that was passed in.
     */
    @Override
    public void doFinaleCustomCode(final SearchDeviceBean device, DeviceAuthKeys.AuthKeyUuidBean authKeyUuidBean) {
        if (!TextUtils.equals(device.getMacAdress(), currentDevice.getMacAdress())) {
            MeshLogger.warn(TAG, "doCustomCodeForFinale mac not equals currentConfigBean "
                    + device.getMacAdress() + "  " + currentDevice.getMacAdress());
            reporter.reportError(device, "20020"
                    , "config mac not equal current mac ");
            return;
        }
        sdkActivator.registCustomCodeForFinale(device, authKeyUuidBean, "", new DeviceResultCallback() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                reporter.reportSuccess(device, deviceBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                reporter.reportError(device, errorCode, errorMsg);
            }
        });
    }

    /**
     * Synchronized with startActivator, which clears this field.
     */
    @Override
    public synchronized void onResult(ActivatorError error) {
        this.fetchCallback = error;
    }

    /**
     * Releases the scanner instead of stopping it as stopScan does; prepareDevice re-initializes
     * it for the next device.
     */
    @Override
    public void stopScanStep() {
        nodeScanner.release();
    }
}
