/*
 * Runs a firmware upgrade for one mesh device by checking Bluetooth and device state, getting the
 * firmware file (downloaded or cached) and sending it through the mesh OTA manager. Control starts
 * in start(), which either downloads right away or first starts the mesh client and waits for the
 * device to come online through a ReconnectTask. After download, startUpgrade() reads the bytes
 * and drives ITuyaBlueMeshOta, and MeshUpgradeListener callbacks report progress and results to
 * the OtaListener. The fields device, otaListener and reconnectTask are shared by these steps, so
 * start() must set device before any later step runs. The static helpers at the end let outside
 * code reach the private members.
 */
package com.tuya.sdk.device;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.device.enums.DevFirmwareMethodEnum;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.tuya.smart.android.blemesh.ITuyaMeshManager;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.calverex.smart.android.blemesh.api.IThingSigMeshClient;
import com.tuya.smart.android.blemesh.api.MeshConnectStatusListener;
import com.tuya.smart.android.blemesh.api.MeshUpgradeListener;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.sdk.builder.MeshConnectBuilder;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * mesh ota subtask only
 */
public class MeshOtaSubTask extends OtaProgressInfo {
    /**
     * Built lazily on the first startUpgrade() call from that call's builder, then reused by later
     * calls until onDestroy().
     */
    public ITuyaBlueMeshOta ble_mesh_ota;
    /**
     * Created once, on the first startUpgrade() call. It captures that call's upgrade bean and
     * file path, and later calls reuse it.
     */
    public MeshUpgradeListener meshUpgradeListener;

    public OtaListener otaListener;
    /**
     * Holds the text of the most recent failure. The same text is passed to otaListener.onFailure.
     */
    public String errorMessage;
    /**
     * Looked up from the device cache in start(). startMeshClient(), startUpgrade() and the
     * upgrade callbacks dereference it, so start() must succeed first.
     */
    public DeviceBean device;

    /**
     * Holds at most one pending online check. Each new check cancels the previous one before
     * replacing it.
     */
    public ReconnectTask reconnectTask;

    public static final String TAG = "TuyaOTAMeshSubTask";
    /**
     * Wait used after a successful upgrade before success is reported.
     */
    public static final int RECONNECT_TIMEOUT_MS = 10000;
    /**
     * Wait for the device to come online before downloading, when it was not online at start.
     */
    public static final int ONLINE_CHECK_TIMEOUT_MS = 60000;
    /**
     * 2 * 60 * 1000 = 120000 ms passed to startClient when scanning for the mesh.
     */
    public static final long START_CLIENT_TIMEOUT_MS = 2 * 60 * 1000L;
    public final String devId;
    /**
     * Stays 0 until a non-wired upgrade succeeds, then holds the wall-clock millis of that
     * success.
     */
    public Long lastSuccessTime = 0L;

    public MeshOtaSubTask(String devId) {
        super(devId);
        // The method is fixed to SIG mesh for every instance, whatever kind of mesh the device
        // uses.
        this.setOtaMethod(DevFirmwareMethodEnum.OTA_METHOD_SIG_MESH);
        this.devId = devId;
    }

    /**
     * Returns null when the blue mesh plugin is not registered. startUpgrade treats that as
     * failure 5010.
     */
    private ITuyaBlueMeshOta newBleMeshOta(TuyaBlueMeshOtaBuilder builder) {
        IThingBlueMeshPlugin iTuyaBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (iTuyaBlueMeshPlugin == null) {
            return null;
        }
        return iTuyaBlueMeshPlugin.newOtaManagerInstance(builder);
    }

    /**
     * Returns null when either the plugin or its SIG mesh manager is missing. Callers must check
     * for null as well as for an empty list.
     */
    private List<SigMeshBean> getSigMeshBeanList() {
        IThingBlueMeshPlugin bleMeshService = PluginManager.service(IThingBlueMeshPlugin.class);
        if (null == bleMeshService) {
            L.e(TAG, "[getSigMeshBeanList] IThingBlueMeshPlugin is null");
            return null;
        }
        ISigMeshManager sigMeshInstance = bleMeshService.getSigMeshInstance();
        if (sigMeshInstance == null) {
            L.e(TAG, "[getSigMeshBeanList] getSigMeshInstance is null");
            return null;
        }
        return sigMeshInstance.getSigMeshList();
    }

    /**
     * Finds the mesh that device belongs to and asks the SIG mesh client to scan and connect to
     * it. Every failure only logs and returns, so callers cannot tell whether the client started.
     */
    private void startMeshClient() {
        IThingBlueMeshPlugin tuyaBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (tuyaBlueMeshPlugin == null) {
            L.e(TAG, "[getSigMeshBeanList] IThingBlueMeshPlugin is null");
            return;
        }
        List<SigMeshBean> sigMeshBeans = getSigMeshBeanList();
        if (sigMeshBeans != null && sigMeshBeans.size() > 0) {
            SigMeshBean sigMeshBean = null;
            // The loop does not break, so if several beans share the mesh id, the last one in the
            // list is used.
            for (SigMeshBean sigBean : sigMeshBeans) {
                if (sigBean == null) continue;
                if (TextUtils.equals(sigBean.getMeshId(), device.getMeshId())) {
                    sigMeshBean = sigBean;

                }
            }
            if (sigMeshBean == null) {
                L.e(TAG, "[startMeshClient] SigMeshBean is null");
                return;
            }
            IThingSigMeshClient tuyaSigMeshClient = tuyaBlueMeshPlugin.getTuyaSigMeshClient();
            if (tuyaSigMeshClient == null) {
                L.e(TAG, "[startMeshClient] IThingSigMeshClient is null");
                return;
            }
            L.d(TAG, "[startMeshClient] start scan and connect");
            tuyaSigMeshClient.startClient(sigMeshBean, START_CLIENT_TIMEOUT_MS);
        } else {
            L.e(TAG, "[startMeshClient] sigMeshBeanList is null");
        }

    }

    @Override
    public void onDestroy() {
        // Cancelling first stops a pending online check from calling back into a task that is
        // being torn down.
        if (reconnectTask != null) {
            reconnectTask.cancel();
            reconnectTask = null;
        }
        if (ble_mesh_ota != null) {
            ble_mesh_ota.onDestroy();
        }
    }

    @Override
    public void start(UpgradeInfoBean upgradeInfoBean) {
        // Failure code 5014 is sent only when a listener is already set.
        if (!BluetoothUtils2.isBluetoothAvailable() && otaListener != null) {
            otaListener.onFailure(upgradeInfoBean.getType(), "5014", "Bluetooth is not available");
            return;
        }

        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "[start] Mesh OTA init: devId is null");
            return;
        }

        // Only upgrade type 1 goes through this path. Other types are logged and dropped without a
        // callback.
        if (upgradeInfoBean.getType() != 1) {
            L.e(TAG, "[start] Mesh OTA error, is not Mesh device");
            return;
        }

        device = getDeviceById(this.devId);
        if (device == null) {
            L.e(TAG, "[start] devId is null");
            return;
        }


        // Online state is read for the channel that matches the device kind: SIGMESH for SIG mesh
        // devices, TUYA_MESH otherwise.
        boolean isOnline = device.getCommunicationOnline(device.isSigMesh() ? CommunicationEnum.SIGMESH : CommunicationEnum.TUYA_MESH);
        // The cast needs the caller to pass a BLEUpgradeBean. Any other subclass throws
        // ClassCastException.
        BLEUpgradeBean upgradeBean = (BLEUpgradeBean) upgradeInfoBean;

        // The condition reduces to "not wired and not online". For example, a wired node ending in
        // '8' downloads at once even when offline, and an online non-wired node also downloads at
        // once. Only an offline non-wired node starts the client and waits.
        if (!isWireBLENode(device.getCategory())
                && (isWireBLENode(device.getCategory()) || !isOnline)) {

            errorMessage = "[start] Mesh device is NOT local online, start client";
            L.i(TAG, errorMessage);
            //start scan and connect
            startMeshClient();
            // The client is started before the wait begins so the scan can bring the device online
            // within the 60000 ms window.
            checkOnlineAndDownload(upgradeBean);
        } else {
            L.i(TAG, "[start] Mesh device is local online, start download");
            downloadUpgradePackage(upgradeBean);
        }

    }

    /**
     * Waits up to ONLINE_CHECK_TIMEOUT_MS for devId to come online, then downloads on success or
     * reports 5006 on timeout.
     */
    private void checkOnlineAndDownload(final BLEUpgradeBean upgradeBean) {
        if (reconnectTask != null) {
            reconnectTask.cancel();
            reconnectTask = null;
        }
        reconnectTask = new ReconnectTask();
        ReconnectTask.CallbackListener callbackListener = new ReconnectTask.CallbackListener() {
            @Override
            public void onReconnect(boolean success) {
                if (success) {
                    L.i(TAG, "[checkOnlineAndDownload] The Mesh device is successfully reconnection,start download and upgrade");
                    downloadUpgradePackage(upgradeBean);
                } else {
                    errorMessage = "[checkOnlineAndDownload] The Mesh device is reconnection fail";
                    L.e(TAG, errorMessage);
                    otaListener.onFailure(upgradeBean.getType(), "5006", errorMessage);
                }
            }
        };
        reconnectTask.start(ONLINE_CHECK_TIMEOUT_MS, devId, callbackListener);
    }

    /**
     * A null listener is ignored, so a listener set earlier stays in place.
     */
    @Override
    public void setOtaListener(OtaListener otaListener) {
        if (otaListener == null) {
            L.e(TAG, "[start] IOtaListener is null");
            return;
        }
        this.otaListener = otaListener;
    }


    /**
     * Makes sure a verified firmware file exists locally, then hands its path to startUpgrade. A
     * file already on disk that passes checkFirmwareFile against the bean skips the network.
     * Failures before or during download are reported as 5003, and a downloaded file that fails
     * the check is reported as 5009.
     */
    public void downloadUpgradePackage(final BLEUpgradeBean upgradeInfoBean) {
        if (upgradeInfoBean == null) {
            L.e(TAG, "[downloadUpgradePackage] upgradeInfoBean is null");
            return;
        }

        final String pathUrl = upgradeInfoBean.getUrl();
        if (pathUrl == null) {
            errorMessage = "[downloadUpgradePackage] upgradeInfoBean getUrl is null";
            L.e(TAG, errorMessage);
            otaListener.onFailure(upgradeInfoBean.getType(), "5003", errorMessage);
            return;
        }

        long fileSize = upgradeInfoBean.getFileSize();
        // A size of 0 or less counts as missing, because the downloader is given this size.
        if (fileSize <= 0) {
            errorMessage = "[downloadUpgradePackage] upgradeInfoBean getFileSize is null";
            L.e(TAG, errorMessage);
            otaListener.onFailure(upgradeInfoBean.getType(), "5003", errorMessage);
            return;
        }

        String tuyaCacheDir = FirmwareFileUtils.getCacheDirectory();
        if (TextUtils.isEmpty(tuyaCacheDir)) {
            errorMessage = "[downloadUpgradePackage] getTuyaDeletableCacheDirectory is empty";
            L.e(TAG, errorMessage);
            otaListener.onFailure(upgradeInfoBean.getType(), "5003", errorMessage);
            return;
        }

        // The "BLE" part is joined without a separator, so with a cache dir of "/x/cache/" the
        // directory becomes "/x/cache/BLE".
        String filePath = tuyaCacheDir + "BLE";
        // The local file name comes from the URL, so the same URL maps to the same cached file,
        // which is what makes the reuse check below work.
        String fileName = FirmwareFileUtils.getFileName(pathUrl);
        if (TextUtils.isEmpty(fileName)) {
            L.e(TAG, "[downloadUpgradePackage] fileName is empty!");
            return;
        }

        File file = new File(filePath, fileName);
        if (TextUtils.isEmpty(file.getAbsolutePath())) {
            L.e(TAG, "[downloadUpgradePackage] getAbsolutePath is empty!");
            return;
        } else {
            L.d(TAG, "[downloadUpgradePackage] filePath And Name:" + file.getAbsolutePath());
        }

        File packageFile = file;
        // A false result here means the file is missing or does not match the bean, and either
        // case leads to a fresh download.
        boolean check = FirmwareFileUtils.checkFirmwareFile(packageFile.getAbsolutePath(), upgradeInfoBean);

        if (!check) {
            L.i(TAG, "[downloadUpgradePackage] There is no same file locally, start downloading");
            DownloadListeners.DownloadListener downloadListener = new DownloadListeners.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    L.d(TAG, "[downloadUpgradePackage] OkHttpDownloader DownloadProgress:" + progress);
                }

                @Override
                public void onError(int code, String message) {
                    errorMessage = "[downloadUpgradePackage] OkHttpDownloader Download FirmwareFile Error,code:" + code + ",msg:" + message;
                    L.e(TAG, errorMessage);
                    otaListener.onFailure(upgradeInfoBean.getType(), "5003", errorMessage);
                }

                @Override
                public void onFinish(String filePath) {
                    if (TextUtils.isEmpty(filePath)) {
                        errorMessage = "[downloadUpgradePackage] onDownloadFinish filePath is empty";
                        L.e(TAG, errorMessage);
                        otaListener.onFailure(upgradeInfoBean.getType(), "5003", errorMessage);
                        return;
                    }

                    // The downloaded file is checked again against the bean before it is flashed.
                    // A mismatch is reported as 5009 and no upgrade starts.
                    boolean check = FirmwareFileUtils.checkFirmwareFile(filePath, upgradeInfoBean);
                    if (check) {
                        L.i(TAG, "[downloadUpgradePackage] downloadUpgradePackage success,version:" + upgradeInfoBean.getVersion() + ",path:" + filePath);
                        startUpgrade(upgradeInfoBean, filePath);
                    } else {
                        errorMessage = "[downloadUpgradePackage] Download checkFirmwareFile MD5 error";
                        L.e(TAG, errorMessage);
                        otaListener.onFailure(upgradeInfoBean.getType(), "5009", errorMessage);
                    }

                }
            };
            OkHttpDownloader httpDownloader = new OkHttpDownloader(ThingSmartSdk.getApplication().getApplicationContext());
            httpDownloader.setDownloadListener(downloadListener);
            L.i(TAG, "[downloadUpgradePackage] start download,url:" + pathUrl + ",filePath:" + filePath + ",fileSize:" + fileSize);
            // The downloader is given the directory rather than the full file path, and onFinish
            // reports the actual path it wrote.
            httpDownloader.download(pathUrl, filePath, fileSize);
        } else {
            L.i(TAG, "[downloadUpgradePackage] The file exists locally. start the upgrade without download");
            startUpgrade(upgradeInfoBean, packageFile.getAbsolutePath());
        }
    }

    /**
     * Reads the firmware at path into memory, builds the OTA request from device and the bean, and
     * starts the mesh OTA manager. Every failure here is reported as 5010. Results arrive later
     * through meshUpgradeListener.
     */
    private void startUpgrade(final BLEUpgradeBean bleUpgradeBean, final String path) {
        if (bleUpgradeBean == null) {
            L.e(TAG, "[startUpgrade] bleUpgradeBean is null");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            errorMessage = "[startUpgrade] path is null";
            L.e(TAG, errorMessage);
            otaListener.onFailure(bleUpgradeBean.getType(), "5010", errorMessage);
            return;
        }

        byte[] zipbytes = FirmwareFileUtils.readFirmwareBytes(path);
        // An unreadable file and an empty file are treated the same way.
        if (zipbytes == null || zipbytes.length <= 0) {
            errorMessage = "[startUpgrade] package bin array is null";
            L.e(TAG, errorMessage);
            otaListener.onFailure(bleUpgradeBean.getType(), "5010", errorMessage);
            return;
        }

        if (meshUpgradeListener == null) {
            meshUpgradeListener = new MeshUpgradeListener() {
                @Override
                public void onFail(String s, String s1) {
                    errorMessage = "[startUpgrade] Mesh Ota upgrade fail,code:" + s + ",msg:" + s1;
                    L.e(TAG, errorMessage);
                    otaListener.onFailure(bleUpgradeBean.getType(), "5010", errorMessage);
                }

                @Override
                public void onSendSuccess() {
                    L.i(TAG, "[startUpgrade] Mesh Ota send success");
                }

                @Override
                public void onUpgrade(int i) {
                    L.d(TAG, "[startUpgrade] Mesh Ota upgrade progress:" + i);
                    otaListener.onProgress(bleUpgradeBean.getType(), i);
                }

                @Override
                public void onUpgradeSuccess() {
                    L.i(TAG, "[startUpgrade] Mesh Ota upgrade success");
                    // The firmware file is deleted before success is reported, so a later run with
                    // the same URL downloads it again.
                    L.i(TAG, "[startUpgrade] onSuccess, delete OTA bin file:" + FirmwareFileUtils.deleteFirmwareFile(path));
                    //有线设备：网关不在设备缓存中时，直接连接该有线节点
                    if (isWireBLENode(device.getCategory())) {
                        String parentDevId = device.getParentDevId();
                        if (getDeviceById(parentDevId) == null) {
                            startConnectWireNode(device);
                        }
                        // 升级成功后才返回升成功标识
                        otaListener.onSuccess(bleUpgradeBean.getType());
                    } else {
                        // A non-wired node restarts the mesh client and reports success only after
                        // the reconnect wait in checkOnlineAfterUpgrade finishes.
                        lastSuccessTime = System.currentTimeMillis();
                        startMeshClient();
                        checkOnlineAfterUpgrade(bleUpgradeBean.getType());
                    }
                }
            };
        }

        TuyaBlueMeshOtaBuilder tuyaBlueMeshOtaBuilder = new TuyaBlueMeshOtaBuilder()
                .setData(zipbytes)
                .setMeshId(device.getMeshId())
                .setProductKey(device.getProductId())
                .setNodeId(device.getNodeId())
                .setTuyaBlueMeshActivatorListener(meshUpgradeListener)
                .setDevId(devId)
                .setMac(device.getMac())
                .setVersion(bleUpgradeBean.getVersion())
                .setSign(TextUtils.isEmpty(bleUpgradeBean.getSign()) ? "" : bleUpgradeBean.getSign())
                .bulid();

        // The builder is used only when no manager exists yet. With a manager already present,
        // this call's builder, data and listener are not handed to it.
        if (ble_mesh_ota == null) {
            ble_mesh_ota = newBleMeshOta(tuyaBlueMeshOtaBuilder);
        }

        if (ble_mesh_ota == null) {
            errorMessage = "[startUpgrade] startUpgrade getBleMeshOtaManager is null";
            L.e(TAG, errorMessage);
            otaListener.onFailure(bleUpgradeBean.getType(), "5010", errorMessage);
            return;
        }
        ble_mesh_ota.startOta();
        // The start notice goes out only after startOta() has been called on a non-null manager.
        notifyStart(bleUpgradeBean);

    }

    /**
     * Decides from the category code whether a node is wired. The code must be exactly 4
     * characters, and its last character is read as a hex digit, with 8 or more meaning wired. For
     * example, "xxx8" gives 8, so true; "xxxF" gives 15, so true; "xxx7" gives 7, so false. A last
     * character that is not hex, such as "xxxz", hits the catch and gives false.
     */
    public static boolean isWireBLENode(String pcc) {
        if (TextUtils.isEmpty(pcc) || pcc.length() != 4) {
            return false;
        }
        try {
            int anInt = Integer.parseInt(pcc.substring(3), 16);
            return anInt >= 0x8;
        } catch (NumberFormatException e) {
            L.e(TAG, "isWireBLENode NumberFormatException , pcc:" + pcc);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Connects straight to a wired node through the mesh manager, using the SIG mesh bean that
     * matches the node's mesh id. A null device, empty node id or missing plugin or manager ends
     * the call without a log entry.
     */
    private void startConnectWireNode(DeviceBean device) {

        if (device == null || TextUtils.isEmpty(device.getNodeId())) {
            return;
        }
        IThingBlueMeshPlugin tuyaBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (tuyaBlueMeshPlugin == null) {
            return;
        }
        ITuyaMeshManager meshManager = tuyaBlueMeshPlugin.getMeshManager();
        if (meshManager == null) {
            return;
        }
        //有线蓝牙节点连接过程
        //扫描连接有线节点
        List<SigMeshBean> sigMeshList = getSigMeshBeanList();
        if (sigMeshList == null || sigMeshList.isEmpty()) {
            L.e(TAG, "startConnectWireNode return , the sigmeshBean list is null");
            return;
        }
        for (SigMeshBean sigMeshBean : sigMeshList) {
            if (sigMeshBean == null) {
                continue;
            }
            // Each matching bean in the list causes its own connectMesh call. Each call asks for
            // only this node id and this device id.
            if (TextUtils.equals(device.getMeshId(), sigMeshBean.getMeshId())) {
                meshManager.connectMesh(
                        Collections.singletonList(
                                new MeshConnectBuilder.Builder().setConnectStatusListener(new MeshConnectStatusListener() {
                                    @Override
                                    public void onConnectStatusChanged(String meshId, int status) {
                                        L.i(TAG, "after ota success , connect wire node meshId:" + meshId + ",status:" + status + "nodeId: " + device.getNodeId());
                                    }
                                })
                                        .setNodeIds(device.getNodeId())
                                        .setSigMeshBean(sigMeshBean)
                                        .setConnectStrategy(2)
                                        .setDeviceList(Collections.singletonList(device.devId))
                                        .build()
                        )
                );
            }
        }
    }

    /**
     * Reads only the cached device list. A device missing from the cache, or a missing plugin,
     * both give null.
     */
    private DeviceBean getDeviceById(final String devId) {
        IThingDevicePlugin iTuyaDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iTuyaDevicePlugin == null) {
            return null;
        }
        return iTuyaDevicePlugin.getDevListCacheManager().getDev(devId);
    }

    /**
     * Waits up to RECONNECT_TIMEOUT_MS for the device after a non-wired upgrade. The reconnect
     * result is only logged through DevEventLogger, and otaListener.onSuccess is called whether or
     * not the device came back, because the firmware was already applied.
     */
    private void checkOnlineAfterUpgrade(int type) {
        //检查设备是否在线，进行后置上报
        L.i(TAG, "[checkOnlineAfterUpgrade] start reconnect");

        if (reconnectTask != null) {
            reconnectTask.cancel();
            reconnectTask = null;
        }

        reconnectTask = new ReconnectTask();
        ReconnectTask.CallbackListener callbackListener = new ReconnectTask.CallbackListener() {
            @Override
            public void onReconnect(boolean success) {
                L.i(TAG, "[checkOnlineAfterUpgrade] device reconnect: " + success);
                DevEventLogger.reportDeviceResult(devId,
                        success,
                        "ota_reconnect",
                        device.isBlueMesh() ? "blemesh_ota_reconnect" : "sigmesh_ota_reconnect",
                        "ota_reconnect_timeout");
                otaListener.onSuccess(type);
            }
        };
        reconnectTask.start(RECONNECT_TIMEOUT_MS, devId, callbackListener);
    }


    /**
     * The static helpers below give outside code access to the private state and methods of a
     * given task instance.
     */
    public static String getErrorMessage(MeshOtaSubTask meshSubTask) {
        return meshSubTask.errorMessage;
    }

    /**
     * Returns the value it stored so the call can be used inside an expression.
     */
    public static String setErrorMessage(MeshOtaSubTask meshSubTask, String errorMessage) {
        meshSubTask.errorMessage = errorMessage;
        return errorMessage;
    }

    public static DeviceBean getDevice(MeshOtaSubTask meshSubTask) {
        return meshSubTask.device;
    }

    public static OtaListener getOtaListener(MeshOtaSubTask meshSubTask) {
        return meshSubTask.otaListener;
    }

    /**
     * Same cache lookup as getDeviceById, so it returns null when the device or plugin is missing.
     */
    public static DeviceBean queryDevice(MeshOtaSubTask meshSubTask, String devId) {
        return meshSubTask.getDeviceById(devId);
    }

    /**
     * Connects the given device, not the task's own device field.
     */
    public static void startConnectWireNode(MeshOtaSubTask meshSubTask, DeviceBean peerDevice) {
        meshSubTask.startConnectWireNode(peerDevice);
    }

    public static void startMeshClient(MeshOtaSubTask meshSubTask) {
        meshSubTask.startMeshClient();
    }

    /**
     * Replaces any pending reconnect check on that instance, as a direct call would.
     */
    public static void checkOnlineAfterUpgrade(MeshOtaSubTask meshSubTask, int type) {
        meshSubTask.checkOnlineAfterUpgrade(type);
    }

    /**
     * Goes through the same lazy listener and manager creation as a direct call, so a second call
     * reuses the objects made by the first.
     */
    public static void startUpgrade(MeshOtaSubTask meshSubTask, BLEUpgradeBean bleUpgradeBean, String path) {
        meshSubTask.startUpgrade(bleUpgradeBean, path);
    }

    /**
     * Returns the timestamp it stored, matching the setErrorMessage pattern.
     */
    public static Long setLastSuccessTime(MeshOtaSubTask meshOtaSubTask, Long currentTimeMillis) {
        meshOtaSubTask.lastSuccessTime = currentTimeMillis;
        return currentTimeMillis;
    }
}
