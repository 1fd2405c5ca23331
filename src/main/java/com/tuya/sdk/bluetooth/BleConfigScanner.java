/*
 * Collects BLE advertisements for pairing from two sources, a timed scan request and a listener on
 * the bonded-device scanner, and sends each result into onDeviceFound. startScan must run first:
 * it stores the setting and response, empties the session lists, dedupe records, beacon frame
 * buffers and shared caches, then registers the request. stopScan drops the response and
 * unregisters the request. Each advertisement is offered to a third-party parser, then to the
 * mesh, SIG mesh, beacon, QR and single-device branches enabled by the requested scan types, and a
 * branch that yields a result returns. Single-device and beacon results pass bound/unbound
 * filtering, sometimes an asynchronous cloud check, and are converted to ScanDeviceBean before
 * reaching the response.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.calverex.sdk.ble.core.bean.BLEScanDevBean;
import com.calverex.sdk.beacon.business.ModuleBusiness;
import com.calverex.sdk.ble.core.manager.DeviceScanCache;
import com.tuya.sdk.ble.core.manager.ResetDeviceManager;
import com.calverex.sdk.blescan.FilterTypeEnum;
import com.calverex.sdk.blescan.LeScanResponse;
import com.calverex.sdk.blescan.ScanLeBean;
import com.calverex.sdk.blescan.ScanRequest;
import com.calverex.sdk.blescan.ThingBleScanner;
import com.calverex.smart.android.ble.api.BleConfigType;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.ble.api.ThingBleScanResponse;
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 蓝牙配网使用的扫描器，单例实现：
 *  - 启动指定类型的蓝牙设备扫描，里面会构建默认的 {@link LeScanSetting}: {@link #startScanWithType}
 *  - 启动带扫描设置对象的蓝牙设备扫描: {@link #startScan}
 *  - 使用完毕后调用 {@link #stopScan}, 停止扫描。
 */

public final class BleConfigScanner {

    public static final String TAG = "tyble_Config_Scanner";

    /**
     * Default scan length of 30,000 ms for the request built in the constructor; startScan
     * overwrites it with the setting's timeout each time.
     */
    public final static int SCAN_DURATION_MS = 30 * 1000;

    // 设置信息
    public LeScanSetting scanSetting;

    // 实例对象
    public static BleConfigScanner instance;

    // 数据回调
    public BleScanResponse response;

    // 蓝牙扫描请求
    public ScanRequest scanRequest;
    /**
     * 未绑定设备列表。
     */
    public List<BLEScanDevBean> unbindDevices = Collections.synchronizedList(new ArrayList<>());
    /**
     * 已绑定设备列表
     */
    public List<BLEScanDevBean> boundDevices = Collections.synchronizedList(new ArrayList<>());

    // 已处理过的广播记录，用于去重
    public CopyOnWriteArrayList<String> scannedRecords = new CopyOnWriteArrayList<>();

    /**
     * beacon多包数据解析存储列表
     */
    public Map<String, BeaconDataAccumulator> beaconFrames = new ConcurrentHashMap<>();


    /**
     * 注册系统已配对设备的扫描结果，并创建 ScanRequest，在回调中对扫描结果的设备进行过滤。
     */
    public BleConfigScanner() {
        // 系统返回的结果
        BleSystemBondedScanner.getInstance().addListener(new BleSystemBondedScanner.ScanListener() {
            @Override
            public void onScanResult(ScanLeBean scanLeBean) {
                // Bonded devices reported by the system go through the same filtering as live scan
                // results, so both sources share the dedupe records and device lists.
                onDeviceFound(scanLeBean);
            }
        });

        // One request object is built here and reused for every session. startScan only changes
        // its duration before adding it again, so these callbacks always report to whichever
        // response is stored when they fire.
        scanRequest = new ScanRequest.Builder().setType(FilterTypeEnum.ADD)
                .setDuration(SCAN_DURATION_MS).setTag("BLEConfigScanner")
                .setResponse(new LeScanResponse() {
                    @Override
                    public void onDeviceFounded(ScanLeBean bean) {
                        onDeviceFound(bean);
                    }

                    @Override
                    public void onScanCancel() {
                        L.d(TAG, "onScanCancel() called");
                        // Only ThingBleScanResponse has onScanStop; a plain BleScanResponse gets
                        // no stop notice.
                        if (response != null && response instanceof ThingBleScanResponse) {
                            ((ThingBleScanResponse) response).onScanStop("SCAN_CANCEL");
                        }
                    }

                    @Override
                    public void onScanStart() {
                        L.d(TAG, "onScanStart() called");
                    }

                    @Override
                    public void onScanStop() {
                        L.d(TAG, "onScanStop() called");
                        // Timeout and error share one reason string, which keeps them distinct
                        // from the cancel case above.
                        if (response != null && response instanceof ThingBleScanResponse) {
                            ((ThingBleScanResponse) response).onScanStop("SCAN_TIMEOUT_OR_ERROR");
                        }
                    }
                }).build();
    }

    /**
     * Linear search of the requested scan types. Each has*ScanType helper below follows this
     * pattern for one ScanType value and reads the scanSetting stored by startScan.
     */
    private boolean hasNormalScanType() {
        for (ScanType scanType : scanSetting.getScanTypeList()) {
            if (scanType == ScanType.NORMAL) {
                return true;
            }
        }
        return false;
    }

    private boolean hasSingleQrScanType() {
        for (ScanType scanType : scanSetting.getScanTypeList()) {
            if (scanType == ScanType.SINGLE_QR) {
                return true;
            }
        }
        return false;
    }

    /**
     * MESH enables the first mesh parser in onDeviceFound.
     */
    private boolean hasMeshScanType() {
        for (ScanType scanType : scanSetting.getScanTypeList()) {
            if (scanType == ScanType.MESH) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取单例对象
     * @return 返回单例
     */
    public static synchronized BleConfigScanner getInstance() {
        // Created on first call under the class monitor, so instances obtained here register the
        // constructor's bonded-scan listener once.
        if (instance == null) {
            instance = new BleConfigScanner();
        }
        return instance;
    }


    private boolean hasSingleScanType() {
        for (ScanType scanType : scanSetting.getScanTypeList()) {
            if (scanType == ScanType.SINGLE) {
                return true;
            }
        }

        return false;
    }

    private boolean hasSigMeshScanType() {
        for (ScanType scanType : scanSetting.getScanTypeList()) {
            if (scanType == ScanType.SIG_MESH) {
                return true;
            }
        }

        return false;
    }

    /**
     * The beacon type enables the branch that handles command 1 multi-frame advertisements and
     * command 5 share advertisements.
     */
    private boolean hasBeaconScanType() {
        for (ScanType scanType : scanSetting.getScanTypeList()) {
            if (scanType == ScanType.THING_BEACON) {
                return true;
            }
        }

        return false;
    }

    /**
     * 开启指定类型扫描，与 {@link #startScan(LeScanSetting, BleScanResponse)} 一致
     * @param timeout 超时，时间为毫秒数:
     * @param type 扫描类型 {@link ScanType#MESH}:
     * @param response 扫描响应
     */
    public void startScanWithType(int timeout, ScanType type, BleScanResponse response) {
        // Example: startScanWithType(10000, ScanType.MESH, r) builds a setting with a 10 s timeout
        // and only MESH in its type list. Only the third-party and mesh branches of onDeviceFound
        // can then report, and the raw NORMAL path stays off.
        LeScanSetting leScanSetting = new LeScanSetting.Builder().setTimeout(timeout).addScanType(type).build();
        startScan(leScanSetting, response);
    }

    /**
     * 开始扫描
     * @param setting {@link LeScanSetting}
     * @param response {@link BleScanResponse}
     */
    public void startScan(LeScanSetting setting, BleScanResponse response) {
        // Replacing these fields also redirects the callbacks of a scan already in progress,
        // because every callback reads them when it fires.
        this.scanSetting = setting;
        this.response = response;
        // 如果timeout 有变动,替换掉新值。
        scanRequest.setDuration(setting.getTimeout());

        // The lists are cleared before the request is added, so results from a previous session
        // cannot mark the same devices as duplicates in this one.
        unbindDevices.clear();
        boundDevices.clear();
        scannedRecords.clear();
        ResetDeviceManager.INSTANCE.clear();
        beaconFrames.clear();

        // The shared cache that unbound results are copied into is emptied too, so it reflects
        // only this session.
        DeviceScanCache.INSTANCE.clearCache();

        L.d(TAG, "startScanWith startScanWith: request = " + scanRequest);
        // stopScan passes this same scanRequest object to removeScanRequest, so the field must
        // keep pointing at the request that was added.
        ThingBleScanner.newInstance(ThingBaseSdk.getApplication()).addScanRequest(scanRequest);
        // Results from the bonded-device scanner arrive through the listener registered in the
        // constructor.
        BleSystemBondedScanner.getInstance().startScan();
    }

    private void onDeviceFound(ScanLeBean scanLeBean) {
        // Raw reporting runs before the dedupe check and outside the lock. With the NORMAL type,
        // every advertisement reaches the response, repeats included.
        if (hasNormalScanType()) {
            reportRawScanResult(scanLeBean);
        }

        // The class lock keeps the listener and request callbacks from updating the device lists
        // and beacon frame buffers at the same time through this path.
        synchronized (BleConfigScanner.class) {
            // With repeat filtering on, a scan record identical byte for byte to one seen earlier
            // in this session is dropped before any parser runs.
            if (!isNewRecord(scanLeBean)) return;

            // A non-null result from the external provider takes precedence over every built-in
            // parser. It goes to the response unchanged, with no bound or unbound list
            // bookkeeping.
            ScanDeviceBean scanDeviceBean = ExternalScanProvider.getInstance()
                    .parseDevice(scanLeBean.device
                    , scanLeBean.name, scanLeBean.address, scanLeBean.rssi, scanLeBean.scanRecord);
            if (scanDeviceBean != null) {
                L.w(TAG, "onDeviceFounded: third protocol  device " + scanDeviceBean.getMac());
                BleScanResponse tyBleScanResponse = response;
                if (tyBleScanResponse != null) {
                    tyBleScanResponse.onResult(scanDeviceBean);
                }
                return;
            }

            // This branch returns only when it both parses a device and has a response. A parsed
            // mesh device with a null response falls through to the later branches.
            if (hasMeshScanType()) {
                ScanDeviceBean meshDeviceBean = MeshScanParser.parseMeshDevice(scanLeBean.name
                        , scanLeBean.address
                        , scanLeBean.rssi
                        , scanLeBean.scanRecord);

                BleScanResponse meshResponse = response;
                if (meshDeviceBean != null && meshResponse != null) {
                    L.i(TAG, "tuyaMesh  , getMac = " + meshDeviceBean.getMac() + ",isBind = " + meshDeviceBean.getIsbind());
                    meshResponse.onResult(meshDeviceBean);
                    return;
                }

            }

            // Same rule as the mesh branch: a null parse or a null response lets the record
            // continue to the beacon, QR and single branches.
            if (hasSigMeshScanType()) {
                ScanDeviceBean sigMeshdeviceBean = MeshScanParser.parseSigMeshDevice(scanLeBean.name
                        , scanLeBean.address
                        , scanLeBean.rssi
                        , scanLeBean.scanRecord);

                BleScanResponse sigMeshResponse = response;
                if (sigMeshdeviceBean != null && sigMeshResponse != null) {
                    L.i(TAG, "SigMesh  , getMac = " + sigMeshdeviceBean.getMac() + ",isBind = " + sigMeshdeviceBean.getIsbind());
                    sigMeshResponse.onResult(sigMeshdeviceBean);
                    return;
                }

            }

            if (hasBeaconScanType()) {
                // Commands 1 and 5 are the only beacon commands handled. Any other command, or a
                // record that does not parse, falls through to the QR and single branches.
                BeaconRecvData tempRecv = BeaconParser.parseRecvData(scanLeBean.scanRecord);
                if (tempRecv != null && tempRecv.getCmd() == 1) {
                    // Multi-frame beacon data is buffered per beacon MAC until the accumulator
                    // reports completion. Returning after each frame keeps partial frames from
                    // reaching the other parsers.
                    BeaconDataAccumulator dataAccumulator = beaconFrames.get(tempRecv.getMac());
                    if (dataAccumulator == null) {
                        dataAccumulator = new BeaconDataAccumulator();
                        beaconFrames.put(tempRecv.getMac(), dataAccumulator);
                    }
                    dataAccumulator.addFrame(tempRecv);
                    if (dataAccumulator.isComplete()) {
                        // 收集到所有数据帧，清理
                        beaconFrames.remove(tempRecv.getMac());
                        L.i(TAG, "onBeaconDeviceFound: bean = " + dataAccumulator);
                        // A completed beacon skips every bound check and goes straight to the
                        // shared unbound cache and the response.
                        BLEScanDevBean scanDevBean = BeaconParser.buildScanDevBean(scanLeBean.name
                                , scanLeBean.address
                                , scanLeBean.rssi
                                , dataAccumulator);
                        // 加入缓存列表
                        DeviceScanCache.INSTANCE.addNewScanDevBean(scanDevBean, DeviceScanCache.INSTANCE.mUnbindDeviceList);
                        notifyScanResult(scanDevBean);
                    }
                    return;
                } else if (tempRecv != null && tempRecv.getCmd() == 5) {
                    int type = ByteUtils4.readUnsignedShortLE(tempRecv.getRaw());
                    BLEScanDevBean bleDevBean = new BLEScanDevBean(scanLeBean.name,
                            scanLeBean.address, scanLeBean.rssi, type);
                    bleDevBean.setBLEDevBeanInfo(true,
                            true, 0,
                            tempRecv.getVersion(),
                            null,
                            null,
                            tempRecv.getMac(),
                            tempRecv.getMac(),
                            false,
                            false,
                            400,
                            500);
                    // Share beacons are not buffered. Each one goes straight to the cloud MAC
                    // check and the asynchronous bind-status check.
                    handleBeaconShare(bleDevBean);
                    return;
                }
            }

            // QR devices are claimed here whether they are shared or not. A parsed non-QR record
            // falls through and is parsed again by the single branch below.
            if (hasSingleQrScanType()) {
                BLEScanDevBean scanDevBean = BleAdvParser.parseScanRecord(scanLeBean.name
                        , scanLeBean.address
                        , scanLeBean.rssi
                        , scanLeBean.scanRecord);

                if (scanDevBean != null) {
                    if (scanDevBean.isQRDevice) {
                        if (!scanDevBean.isShare) {
                            filterScanDevice(scanDevBean);
                        } else {
                            handleShareDevice(scanDevBean);
                        }
                        return;
                    }
                }
            }

            // Without SINGLE, any record that no earlier branch claimed is discarded.
            if (!hasSingleScanType()) return;

            // 进行数据处理
            BLEScanDevBean scanDevBean = BleAdvParser.parseScanRecord(scanLeBean.name
                    , scanLeBean.address
                    , scanLeBean.rssi
                    , scanLeBean.scanRecord);

            // QR devices are left to the QR branch, so a scan with only SINGLE never reports them.
            if (scanDevBean == null || scanDevBean.isQRDevice) {
                return;
            }

            if (!scanDevBean.isShare) {
                filterScanDevice(scanDevBean);
            } else {
                handleShareDevice(scanDevBean);
            }
        }
    }

    /**
     * 不进行数据处理，直接回调原始扫描结果
     */
    private synchronized void reportRawScanResult(ScanLeBean info) {
        // Builds a minimal bean with MAC, name and parsed record data. It is always marked unbound
        // because no cloud list is consulted.
        BleScanResponse rawResponse = response;
        if (rawResponse != null) {
            ScanDeviceBean scanDeviceBean = new ScanDeviceBean();
            scanDeviceBean.setMac(info.address);
            scanDeviceBean.setIsbind(false);
            scanDeviceBean.setName(info.name);
            scanDeviceBean.setData(BeaconUtils.parseScanRecord(info.scanRecord));
            rawResponse.onResult(scanDeviceBean);
        }
    }

    /**
     * 停止扫描后，回收、释放相关资源
     */
    public void stopScan() {

        // Callbacks that arrive after this point find a null response and report nothing. The
        // device lists keep their contents until the next startScan or clearUnbindDevices.
        response = null;

        ThingBleScanner.newInstance(ThingBaseSdk.getApplication()).removeScanRequest(scanRequest);
    }


    /**
     * 判断指定的扫描记录是否是新的，未出现过。
     *
     * @param scanLeBean scanLeBean
     * @return boolean
     */
    private boolean isNewRecord(ScanLeBean scanLeBean) {
        // 未进行记录过滤，直接允许通过
        if (!scanSetting.isRepeatFilter()) {
            // Without repeat filtering, nothing is stored, so scannedRecords stays empty for the
            // session.
            return true;
        }

        // 进行去重过滤
        String record = toHexString(scanLeBean.scanRecord);
        // A null scan record gives a null hex string and is rejected, but only when repeat
        // filtering is on.
        if (record == null || scannedRecords.contains(record)) {
            return false;
        } else {
            scannedRecords.add(record);
            return true;
        }
    }

    /**
     * A device counts as bound if any cloud entry matches its UUID, or its MAC after both values
     * are normalised by isSameMac. A null or empty cloud list means not bound.
     */
    private boolean isBoundInCloud(BLEScanDevBean bleScanDevBean, List<DeviceRespBean> deviceInCloudList) {
        if (deviceInCloudList == null || deviceInCloudList.size() == 0) {
            return false;
        }
        for (DeviceRespBean deviceRespBean : deviceInCloudList) {

            if (TextUtils.equals(deviceRespBean.getUuid(), bleScanDevBean.devUuId)) {
                return true;
            }
            if (isSameMac(deviceRespBean.getMac(), bleScanDevBean.mac)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the cloud MAC is normalised, and only when it contains colons. For example,
     * "a1:b2:c3:d4:e5:f6" becomes "A1B2C3D4E5F6" and must then equal the bean's mac exactly. A
     * cloud MAC without colons is compared unchanged, case included.
     */
    private boolean isBoundByMac(BLEScanDevBean bleScanDevBean, List<DeviceRespBean> deviceInCloudList) {
        if (deviceInCloudList == null || deviceInCloudList.size() == 0) {
            return false;
        }
        for (DeviceRespBean deviceRespBean : deviceInCloudList) {
            String deviceMac = deviceRespBean.getMac();
            if (!TextUtils.isEmpty(deviceMac) && deviceMac.contains(":")) {
                deviceMac = deviceMac.replaceAll(":", "").toUpperCase();
            }
            if (TextUtils.equals(deviceMac, bleScanDevBean.mac)) {
                return true;
            }
        }
        return false;
    }


    /**
     * byte[] 字节数组转换成HexString
     *
     * @param bytes byte[] 字节数组
     * @return  HexString
     */
    public static String toHexString(byte[] bytes) {
        // Returns null for null input, which isNewRecord treats as a record to reject.
        if (bytes != null) {
            return ByteUtils.bytesToHexString(bytes);
        }
        return null;
    }

    /**
     * A share beacon already bound by MAC in the cloud list is dropped. With repeat filtering, a
     * UUID already in the unbound list only refreshes the stored bean. Otherwise the device is
     * reported once the asynchronous bind check succeeds.
     */
    private void handleBeaconShare(BLEScanDevBean curBean) {
        L.i(TAG, "beaconShareLogic called. curBean.devMac = " + curBean.mac);

        List<DeviceRespBean> deviceInCloudList = ModuleBusiness.INSTANCE.getDeviceRespBeanList();
        if (isBoundByMac(curBean, deviceInCloudList)) {
            return;
        }

        if (scanSetting.isRepeatFilter() && findAndUpdateDevice(curBean, unbindDevices)) {
            L.d(TAG, "beaconShareLogic: already in unbind list");
            return;
        }

        // sync check with cloud
        ResetDeviceManager.INSTANCE.checkBeaconBindStatus(curBean, new ResetDeviceManager.CheckResultCallback() {
            @Override
            public void onCheckResult(boolean success) {
                if (success) {
                    if (!BleConfigScanner.this.findAndUpdateDevice(curBean, BleConfigScanner.this.unbindDevices)) {
                        BleConfigScanner.this.unbindDevices.add(curBean);
                    }

                    DeviceScanCache.INSTANCE.addNewScanDevBean(curBean, DeviceScanCache.INSTANCE.mUnbindDeviceList);

                    BleConfigScanner.this.notifyScanResult(curBean);
                }
            }
        });
    }

    /**
     * Unlike the beacon path, only bound share devices are checked against the cloud list, by UUID
     * or MAC, and sent for the reset check. Unbound share devices are reported at once.
     */
    private void handleShareDevice(BLEScanDevBean curBean) {
        L.i(TAG, "shareLogic called. curBean.devUuId = " + curBean.devUuId);
        List<DeviceRespBean> deviceInCloudList = ModuleBusiness.INSTANCE.getDeviceRespBeanList();
        if (curBean.isBind && isBoundInCloud(curBean, deviceInCloudList)) {
            return;
        }

        if (scanSetting.isRepeatFilter() && findAndUpdateDevice(curBean, unbindDevices)) {
            L.d(TAG, "shareLogic: already in unbind list");
            return;
        }

        // sync check with cloud
        if (curBean.isBind) {
            ResetDeviceManager.INSTANCE.checkDeviceForReset(curBean, new ResetDeviceManager.CheckResultCallback() {
                @Override
                public void onCheckResult(boolean success) {
                    if (success) {
                        addUnbindDevice(curBean);
                    }
                }
            });
        } else {
            addUnbindDevice(curBean);
        }
    }

    /**
     * Adds or refreshes the bean in the session list, copies it into the shared cache and reports
     * it. It is reached both directly and from the reset-check callback.
     */
    private void addUnbindDevice(BLEScanDevBean curBean) {
        if (!findAndUpdateDevice(curBean, unbindDevices)) {
            unbindDevices.add(curBean);
        }

        DeviceScanCache.INSTANCE.addNewScanDevBean(curBean, DeviceScanCache.INSTANCE.mUnbindDeviceList);

        notifyScanResult(curBean);
    }

    /**
     * Matches by device UUID. When the address differs, copyObj is applied to the stored entry
     * with the new bean. Returns true on any UUID match, so callers add a bean only when no entry
     * has that UUID.
     */
    private boolean findAndUpdateDevice(BLEScanDevBean curBean, List<BLEScanDevBean> deviceList) {
        for (BLEScanDevBean tmpBean : deviceList) {
            if (tmpBean.isDevUUIDEquals(curBean)) {

                if (!tmpBean.isAddressEquals(curBean)) {
                    tmpBean.copyObj(curBean);
                }

                return true;
            }
        }
        return false;
    }

    /**
     * A bound device is recorded once per UUID and handed to the reset manager without being
     * reported. An unbound device is reported on every sighting unless repeat filtering finds it
     * already listed.
     */
    private void filterScanDevice(BLEScanDevBean curBean) {
        if (curBean.isBind && findAndUpdateDevice(curBean, boundDevices)) {
            return;
        }
        if (scanSetting.isRepeatFilter() && (!curBean.isBind) && findAndUpdateDevice(curBean, unbindDevices)) {
            return;
        }
        if (!curBean.isBind) {
            if (!findAndUpdateDevice(curBean, unbindDevices)) {
                unbindDevices.add(curBean);
            }
            DeviceScanCache.INSTANCE.addNewScanDevBean(curBean, DeviceScanCache.INSTANCE.mUnbindDeviceList);
            notifyScanResult(curBean);
        } else {
            boundDevices.add(curBean);
            ResetDeviceManager.INSTANCE.checkDeviceForReset(curBean);
        }
    }

    /**
     * Maps category and device type to a config type. For example, category 200 gives CAT1 for
     * types 303 or 413, the P3-plus BLE-first WiFi type for 305, the P4 one for 405, and plain
     * WiFi for any other type. A category other than 100, 200, 300 or 400 leaves the config type
     * unset.
     */
    private synchronized void notifyScanResult(BLEScanDevBean curBean) {
        BleScanResponse scanResponse = response;
        if (scanResponse != null) {
            L.i(TAG, "onScanDeviceFound isShare = " + curBean.isShare + ", isBind = " + curBean.isBind + ",uuid = " + curBean.devUuId + ", type =" + curBean.deviceType + ", mac = " + curBean.address);
            // 新版本蓝牙配网，新的Bean，path：com.calverex.smart.android.ble.api.ScanDeviceBean
            ScanDeviceBean scanDeviceBean = new ScanDeviceBean();
            scanDeviceBean.setId(curBean.devUuId);
            // The name is always sent empty; the advertised name is not carried into this bean.
            scanDeviceBean.setName("");
            scanDeviceBean.setProviderName(BleConfigType.PROVIDER_SINGLE_BLE.getType());

            if (curBean.category == 100) {
                scanDeviceBean.setConfigType(BleConfigType.CONFIG_TYPE_SINGLE.getType());
            } else if (curBean.category == 200) {
                if (curBean.deviceType == 303 || curBean.deviceType == 413) {
                    scanDeviceBean.setConfigType(BleConfigType.CONFIG_TYPE_CAT1.getType());
                } else if (curBean.deviceType == 305) {
                    scanDeviceBean.setConfigType(BleConfigType.CONFIG_TYPE_WIFI_P3_PLUS_BLE_FIRST.getType());
                } else if (curBean.deviceType == 405) {
                    scanDeviceBean.setConfigType(BleConfigType.CONFIG_TYPE_WIFI_P4_PLUS_BLE_FIRST.getType());
                } else {
                    scanDeviceBean.setConfigType(BleConfigType.CONFIG_TYPE_WIFI.getType());
                }
            } else if (curBean.category == 300) {
                scanDeviceBean.setConfigType(BleConfigType.CONFIG_TYPE_ZIG_BEE.getType());
            } else if (curBean.category == 400) {
                scanDeviceBean.setConfigType(BleConfigType.CONFIG_TYPE_BEACON.getType());
            }

            scanDeviceBean.setDeviceType(curBean.deviceType);
            scanDeviceBean.setAddress(curBean.address);
            scanDeviceBean.setUuid(curBean.devUuId);
            scanDeviceBean.setMac(curBean.mac);

            // 已绑定的分享设备不设置 productId
            if (!(curBean.isShare && curBean.isBind)) {
                scanDeviceBean.setProductId(curBean.productId);
            }

            scanDeviceBean.setFlag(curBean.flag);
            scanDeviceBean.setIsbind(curBean.isBind);
            scanResponse.onResult(scanDeviceBean);
        }
    }

    /**
     * 清理未绑定设备列表
     */
    public void clearUnbindDevices() {
        // Only the unbound list is emptied. Dedupe records and the shared cache stay, so with
        // repeat filtering an identical scan record is still not reported again until the next
        // startScan.
        unbindDevices.clear();
    }

    /**
     * Both MACs go through convertMac before comparing. An empty or null value on either side
     * never matches.
     */
    private boolean isSameMac(String cloudMac, String advMac) {
        if (!TextUtils.isEmpty(cloudMac) && !TextUtils.isEmpty(advMac)) {
            String convertCloudMac = ThingBleUtil.convertMac(cloudMac);
            String convertAdvMac = ThingBleUtil.convertMac(advMac);
            return Objects.equals(convertCloudMac, convertAdvMac);
        }
        return false;
    }
}
