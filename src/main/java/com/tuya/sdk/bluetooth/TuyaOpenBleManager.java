/*
 * Exposes a BLE device manager that mostly forwards calls to process-wide singletons:
 * TuyaBleManager.INSTANCE for connection, data and config work, ExtModuleManager for extension
 * modules, BleDeviceScanner and BleLogRegistry. Many entry points first ask LacksPermission
 * whether the app lacks the Android runtime Bluetooth permissions. If it does, they log and
 * return; some also report the string code "205952" with message NO_CONNECT_PERMISSION to the
 * caller's callback. The class keeps no instance state of its own. Scan results are read from the
 * shared DeviceScanCache or parsed by BleScanParser and turned into JSON by generateScanDevData.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.ble.core.bean.BLEScanDevBean;
import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.calverex.sdk.beacon.business.ModuleBusiness;
import com.calverex.sdk.ble.core.manager.DeviceScanCache;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleLogCallback;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.DevIotDataBean;
import com.tuya.smart.android.ble.api.ExtModuleStatusListener;
import com.tuya.smart.android.ble.api.IGetCustomHomeWeather;
import com.tuya.smart.android.ble.api.IGetCustomLocationWeather;
import com.tuya.smart.android.ble.api.IGetHomeWeather;
import com.tuya.smart.android.ble.api.IGetLocationWeather;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleIoTChannelListener;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.tuya.smart.android.ble.api.OnBleToDeviceListener;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.api.OnDataLocalProcessingListener;
import com.tuya.smart.android.ble.api.OnDeviceAttributeListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import com.calverex.smart.android.ble.api.WiFiInfo;
import com.calverex.smart.android.ble.bean.QueryWifiSetting;

import java.util.List;
import java.util.Map;

/**
 * Stateless adapter: every behaviour comes from the singletons it calls, so any number of
 * instances share the same connections, listeners and caches.
 */
public class TuyaOpenBleManager implements IThingBleManager {

    public static final String TAG = "tyble_OpenBleManager";

    /**
     * Builds the JSON text describing one scanned, not-yet-bound device. The same uid is used by
     * scanFilter for both "id" and "uuid". The keys configType and productId are only present when
     * the conditions below allow.
     */
    public static String generateScanDevData(String uid, String name, boolean isProductKey, String productId, int cid, String deviceUuid, String mac, boolean is5g, boolean isShare, boolean isBindOnline) {
        JSONObject devBean = new JSONObject();
        devBean.put("id", uid);
        devBean.put("name", name);
        devBean.put("providerName", BleConfigType.PROVIDER_SINGLE_BLE.getType());
        devBean.put("configAction", "action_config");
        // Only cid 100 (single BLE) and 200 (BLE plus Wi-Fi) set "configType"; any other category
        // leaves the key out of the JSON entirely.
        if (cid == 100) {
            devBean.put("configType", BleConfigType.CONFIG_TYPE_SINGLE.getType());
        } else if (cid == 200) {
            devBean.put("configType", BleConfigType.CONFIG_TYPE_WIFI.getType());
        }
        devBean.put("mac", mac);
        devBean.put("uuid", deviceUuid);
        // productId is omitted only when the device is both shared and bound online; every other
        // combination of the two flags includes it.
        if (!(isShare && isBindOnline)) {
            devBean.put("productId", productId);
        }
        // two-bit flag: high bit = product key, low bit = 5G support
        String binString = is5g ? "1" : "0";
        // The product-key bit is prepended, so isProductKey=true, is5g=false gives "10", and both
        // true give "11".
        if (isProductKey) {
            binString = '1' + binString;
        } else {
            binString = '0' + binString;
        }
        // Parsing the binary string base 2 yields 0 to 3, e.g. "10" becomes 2 and "01" becomes 1.
        devBean.put("flag", Integer.parseInt(binString, 2));
        return devBean.toJSONString();
    }

    @Override
    public void activeExtenModuleByBLEActived(String devId, IResultCallback callback) {
        // The two-argument form passes a null parameter map to the three-argument overload, which
        // hands it to ExtModuleManager.
        activeExtenModuleByBLEActived(devId, null, callback);
    }

    @Override
    public void addScanLinkTaskIds(String deviceIds) {
        // Needs both scan and connect permissions. On denial it only logs, so the caller gets no
        // signal that no task was added.
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "addScanLinkTaskIds no connect permission");
            return;
        }
        TuyaBleManager.INSTANCE.addConnectTask(deviceIds);
    }

    @Override
    public void cancelBleOta(String devId) {

    }

    @Override
    public void clearBleDataCache(List<String> devIdList) {
        TuyaBleManager.INSTANCE.clearBleDataCache(devIdList);
    }

    @Override
    public void connectBleDevice(List<BleConnectBuilder> bleBuilderList) {
        // On denial it returns after logging without touching any device in the list.
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "connectBleDevice no connect permission");
            return;
        }
        TuyaBleManager.INSTANCE.connectBleDevice(bleBuilderList);
    }

    @Override
    public void directConnectBleDevice(BleConnectBuilder builder) {
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "connectBleDevice no connect permission");
            return;
        }
        // Stops the shared scanner before handing the builder to TuyaBleManager, so the direct
        // connection starts with scanning halted.
        BleDeviceScanner.getInstance().stopScan();
        TuyaBleManager.INSTANCE.directConnectBleDevice(builder);
    }

    @Override
    public void disconnectBleDevice(List<BleConnectBuilder> bleBuilderList) {
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "disconnectBleDevice no connect permission");
            return;
        }
        TuyaBleManager.INSTANCE.disconnectBleDevice(bleBuilderList);
    }

    @Override
    public void disconnectLinkedIds(List<String> deviceIds) {
        // Like addScanLinkTaskIds, it requires scan and connect permissions and fails silently
        // when either is missing.
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "disconnectLinkedIds no connect permission");
            return;
        }
        TuyaBleManager.INSTANCE.disconnectLinkedIds(deviceIds);
    }

    @Override
    public void getBluetoothState(String devId, IThingResultCallback<BluetoothBondStateBean> callback) {
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "getBluetoothState no connect permission");
            // The error goes to the callback only when one is supplied; a null callback means the
            // denial is only logged.
            if (null != callback) {
                callback.onError("205952", "NO_CONNECT_PERMISSION");
            }
            return;
        }
        TuyaBleManager.INSTANCE.getBluetoothState(devId, callback);
    }

    @Override
    public int getConfigDeviceFlag(String devId) {
        return TuyaBleManager.INSTANCE.getConfigFlag(devId);
    }

    @Override
    public String getDeviceAllDps(String devId) {
        return TuyaBleManager.INSTANCE.getAllDpsStatus(devId);
    }

    @Override
    public void getDeviceAttribute(String devId, OnDeviceAttributeListener callback) {
        TuyaBleManager.INSTANCE.getDeviceAttribute(devId, callback);
    }

    @Override
    public int getExtModuleType(String devId) {
        return ExtModuleManager.getInstance().getExtModuleType(devId);
    }

    @Override
    public boolean isBleLocalOnline(String devId) {
        // True only when the status code reported by TuyaBleManager equals exactly 0x0c; any other
        // status counts as not locally online.
        return TuyaBleManager.INSTANCE.getBleDeviceStatus(devId) == 0x0c;
    }

    @Override
    public void notifyNoneForScan() {
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_SCAN")) {
            L.i(TAG, "notifyNoneForScan no scan permission");
            return;
        }
        TuyaBleManager.INSTANCE.notifyNoneForScan();
    }

    @Override
    public List<DeviceRespBean.CommunicationModuleT> orderLocalCommunicationList(DeviceRespBean devResp) {
        List<DeviceRespBean.CommunicationModuleT> newList;
        // A null response or null communication block yields a new empty list rather than null, so
        // callers can iterate the result directly.
        if (devResp != null && devResp.getCommunication() != null) {
            List<DeviceRespBean.CommunicationModuleT> listT = devResp.getCommunication().getCommunicationModes();
            if (listT == null) {
                listT = new ArrayList<>();
            }
            // Works on a copy so the swap below never reorders the list held inside devResp.
            newList = new ArrayList<>(listT);

            boolean isFirstBle = TuyaBleManager.INSTANCE.isBleCommunicationNodeFirst(devResp.getDevId());
            // 蓝牙优先时处理通信方式排序
            L.d("tyble_orderLocalCommunicationList", "orderLocalCommunicationList() called with: isFirstBle = [" + isFirstBle + "], devId = " + devResp.getDevId() + " ,name = " + devResp.getName());
            if (isFirstBle) {
                int bluetoothIndex = -1;
                // Stops at the first entry whose type equals the BLE enum ordinal; later BLE
                // entries stay where they are.
                for (int i = 0; i < newList.size(); i++) {
                    if (CommunicationEnum.BLE.ordinal() == newList.get(i).getType()) {
                        bluetoothIndex = i;
                        break;
                    }
                }
                // This is a swap, not a move: [WIFI, MQTT, BLE] becomes [BLE, MQTT, WIFI]. An
                // index of 0 (already first) or -1 (no BLE entry) leaves the order unchanged.
                if (bluetoothIndex > 0) {
                    Collections.swap(newList, bluetoothIndex, 0);
                }
            }
        } else {
            newList = new ArrayList<>();
        }
        return newList;
    }

    @Override
    public void postDataChannel(String deviceId, String msg, DataChannelListener listener) {
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "postDataChannel no connect permission");
            if (listener != null) {
                // DataChannelListener takes an int code, so the permission error string is parsed
                // to the number 205952.
                listener.onFail(Integer.parseInt("205952"), "NO_CONNECT_PERMISSION");
            }
            return;
        }
        TuyaBleManager.INSTANCE.sendDataChannelCommand(deviceId, msg, listener);
    }

    public void postFileTransfer(String devId, FileTransferInfo info, ActionProgressResponse response) {
        TuyaBleManager.INSTANCE.postFileTransfer(devId, info, response);
    }

    @Override
    public void publishDps(String devId, String dps, IResultCallback callback) {
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "publishDps no connect permission");
            if (null != callback) {
                callback.onError("205952", "NO_CONNECT_PERMISSION");
            }
            return;
        }
        // The device must be known to ModuleBusiness, because its uuid is needed for publishing.
        // An unknown id fails with the code "error" instead of sending anything.
        DeviceBean devBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (devBean != null) {
            // DPS are handed to ActivationReporter before they are sent over BLE, so reporting
            // happens even if the later publish fails.
            ActivationReporter.reportDps(devBean, dps);
            TuyaBleManager.INSTANCE.publishDps(devId, dps, devBean.getUuid(), callback);
        } else if (callback != null) {
            callback.onError("error", "not found device");
        }
    }

    @Override
    public void publishIoTTransparentData(String s, DevIotDataBean devIotDataBean, OnBleSendChannelListener onBleSendChannelListener) {
        // Unlike publishDps, this path and publishTransparentData below perform no permission
        // check before sending.
        TuyaBleManager.INSTANCE.sendIotDataChannel(s, devIotDataBean, onBleSendChannelListener);
    }

    @Override
    public void publishSystemTimeWithDeviceId(String devId) {
        TuyaBleManager.INSTANCE.publishSystemTimeWithDeviceId(devId);
    }

    @Override
    public void publishTransferData(String devId, byte[] data, IResultCallback callback) {
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "publishTransferData no connect permission");
            if (null != callback) {
                callback.onError("205952", "NO_CONNECT_PERMISSION");
            }
            return;
        }
        TuyaBleManager.INSTANCE.publishTransferData(devId, data, callback);
    }

    @Override
    public void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener) {
        TuyaBleManager.INSTANCE.publishTransparentData(devId, data, listener);
    }

    @Override
    public void queryDps(String devId, List<String> dpIds, IResultCallback callback) {
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "queryDps no connect permission");
            if (null != callback) {
                callback.onError("205952", "NO_CONNECT_PERMISSION");
            }
            return;
        }
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        // The DeviceBean is only used as an existence check here; the query itself is made by
        // devId alone.
        if (deviceBean != null){
            TuyaBleManager.INSTANCE.queryDps(devId, dpIds, callback);
        } else if (callback != null) {
            callback.onError("error", "not found device");
        }
    }

    @Override
    public void readBleRssi(String devId, BleRssiListener listener) {
        // On denial no listener is called, so a caller waiting for an RSSI value gets nothing.
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "readBleRssi no connect permission");
            return;
        }
        TuyaBleManager.INSTANCE.requestRssi(devId, listener);
    }

    @Override
    public int readRssiByCache(String devUuId) {
        // Reads the last advertised signal strength from the unbound-device scan cache without
        // starting any radio activity.
        BLEScanDevBean scanDevBean = null;
        // Holds the cache list's monitor during the scan, so code that also locks this list cannot
        // change it while the iterator is live.
        synchronized (DeviceScanCache.INSTANCE.mUnbindDeviceList) {
            Iterator<BLEScanDevBean> iterator = DeviceScanCache.INSTANCE.mUnbindDeviceList.iterator();
            while (iterator.hasNext()) {
                BLEScanDevBean scanDeviceBean = iterator.next();
                // TextUtils.equals treats two nulls as equal, so a null devUuId matches a cached
                // entry whose devUuId is null.
                if (TextUtils.equals(devUuId, scanDeviceBean.devUuId)) {
                    scanDevBean = scanDeviceBean;
                    break;
                }
            }
        }
        if (scanDevBean != null) {
            return scanDevBean.rssi;
        }
        // 0 is returned when no cached device matches, so callers cannot tell a missing device
        // from a reading of 0.
        return 0;
    }

    @Override
    public void registerBleIotListener(OnBleIoTChannelListener listener) {
        TuyaBleManager.INSTANCE.registerIoTListener(listener);
    }

    @Override
    public void registerBleRespListener(OnBleToDeviceListener listener) {
        TuyaBleManager.INSTANCE.registerBleRespListener(listener);
    }

    @Override
    public void registerBusinessLog(BleLogCallback callback) {
        // Holds a single callback: registering replaces any earlier one rather than adding to a
        // list.
        BleLogRegistry.INSTANCE.setLogCallback(callback);
    }

    @Override
    public void registerDataLocalProcessingListener(OnDataLocalProcessingListener onDataLocalProcessingListener) {
        TuyaBleManager.INSTANCE.registerDataLocalProcessingListener(onDataLocalProcessingListener);
    }

    @Override
    public void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener) {
        TuyaBleManager.INSTANCE.addBleConnectStatsListener(devId, listener);
    }

    @Override
    public void registerExtModuleStatus(ExtModuleStatusListener listener) {
        ExtModuleManager.getInstance().registerExtModuleStatus(listener);
    }

    @Override
    public void registerTransferListener(String devId, OnBleDataTransferListener listener) {
        TuyaBleManager.INSTANCE.registerTransferListener(devId, listener);
    }

    @Override
    public void removeDeviceLocal(String devId, IResultCallback callback) {
        TuyaBleManager.INSTANCE.removeDevice(devId, callback);
    }

    @Override
    public void resetFactoryLocal(String devId, IResultCallback callback) {
        TuyaBleManager.INSTANCE.resetFactory(devId, callback);
    }

    @Override
    public String scanFilter(byte[] scanRecord, String name, String mac) {
        // The parser is given an RSSI of 0. A null result means the record was not recognised, and
        // the method then returns null instead of JSON.
        BLEScanDevBean scanDeviceBean = BleScanParser.getInstance().parseScanRecord(name, mac, 0, scanRecord);
        if (null != scanDeviceBean) {
            String bleDeviceId = scanDeviceBean.devUuId;
            // The parsed uuid fills both the id and uuid fields, and the name is left empty. The
            // parsed category becomes the cid that selects configType.
            return generateScanDevData(bleDeviceId, "", scanDeviceBean.isProductKey,
                    scanDeviceBean.productId, scanDeviceBean.category, bleDeviceId,
                    scanDeviceBean.mac, scanDeviceBean.support5G, scanDeviceBean.isShare,
                    scanDeviceBean.isBind);
        }
        return null;
    }

    @Override
    public void setHomeWeatherAbility(IGetCustomHomeWeather ability) {
        TuyaBleManager.INSTANCE.setHomeWeatherAbility(ability);
    }

    @Override
    public void setHomeWeatherAbility(IGetHomeWeather ability) {
    }

    @Override
    public void setLocationWeatherAbility(IGetCustomLocationWeather ability) {
        TuyaBleManager.INSTANCE.setLocationWeatherAbility(ability);
    }

    @Override
    public void setLocationWeatherAbility(IGetLocationWeather ability) {
    }

    @Override
    public void startBleConfig(long timeoutMillis, String content, Map<String, Object> homeBean, ITuyaBleConfigListener listener) {
        // Provisioning needs both scan and connect permissions. When either is missing it returns
        // without calling the config listener.
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "startBleConfig no connect permission");
            return;
        }
        TuyaBleManager.INSTANCE.configTuyaBleDevice(timeoutMillis, content, homeBean, listener);
    }

    @Override
    public void startBleOta(String uuid, int type, String firmwareKey, String version, OnBleUpgradeListener listener) {
        // The shorter overload passes its uuid as the virtualProductId argument and an empty
        // string as devId.
        startBleOta(uuid, "", type, firmwareKey, version, listener);
    }

    @Override
    public void stopBleConfig(String devId) {
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "stopBleConfig no connect permission");
            return;
        }
        TuyaBleManager.INSTANCE.configCancel(devId);
    }

    /**
     * The devices' BLE protocol here has no command that lists the Wi-Fi networks a device sees:
     * the callback gets NOT_SUPPORTED_BY_DEVICE_PROTOCOL (after the permission check).
     */
    @Override
    public void queryWifiListForDeviceScan(QueryWifiSetting setting, IThingResultCallback<List<WiFiInfo>> callback) {
        // The permission check runs first, so a caller without connect permission gets 205952
        // rather than the 205800 unsupported code.
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "queryWifiListForDeviceScan no connect permission");
            if (callback != null) {
                callback.onError("205952", "NO_CONNECT_PERMISSION");
            }
            return;
        }
        if (callback != null) {
            callback.onError("205800", "NOT_SUPPORTED_BY_DEVICE_PROTOCOL");
        }
    }

    @Override
    public void unRegisterBleRespListener(OnBleToDeviceListener l) {
        TuyaBleManager.INSTANCE.unRegisterBleRespListener(l);
    }

    @Override
    public void unregisterBleIotListener(OnBleIoTChannelListener listener) {
        TuyaBleManager.INSTANCE.unregisterIoTListener(listener);
    }

    @Override
    public void unregisterBusinessLog(BleLogCallback callback) {
        // Clears the registry's callback whatever listener is passed in, since only one callback
        // is held.
        BleLogRegistry.INSTANCE.setLogCallback(null);
    }

    @Override
    public void unregisterDevcieConnectStatus(String devId) {
        // Removal is keyed by device id only, so all status listening for that device through this
        // registry entry ends.
        TuyaBleManager.INSTANCE.removeBleConnectStatsListener(devId);
    }

    @Override
    public void unregisterExtModuleStatus(ExtModuleStatusListener listener) {
        ExtModuleManager.getInstance().unregisterExtModuleStatus(listener);
    }

    @Override
    public void unregisterTransferListener(String devId, OnBleDataTransferListener listener) {
        TuyaBleManager.INSTANCE.unregisterTransferListener(devId, listener);
    }

    @Override
    public void uploadCacheDataToServer(String devId) {
        TuyaBleManager.INSTANCE.uploadCacheData(devId);
    }

    @Override
    public void activeExtenModuleByBLEActived(String s, Map<String, Object> map, IResultCallback iResultCallback) {
        // The parameter map may be null when reached through the two-argument overload.
        ExtModuleManager.getInstance().activateExtModule(s, map, iResultCallback);
    }

    @Override
    public void startBleOta(String virtualProductId, String devId, int type, String firmwareKey, String version, OnBleUpgradeListener listener) {
        // On denial it only logs; the upgrade listener receives no failure callback.
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "startBleOta no connect permission");
            return;
        }
        TuyaBleManager.INSTANCE.deviceFirmwareUpgrade(virtualProductId, devId, type, firmwareKey, version, listener);
    }

    @Override
    public void postDataChannel(Map<String, Object> map, DataChannelListener dataChannelListener) {
        // Same permission gate and int error code as the single-device overload, but the request
        // is described entirely by the map.
        if (LacksPermission.lacksBtPermission(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(TAG, "postDataChannel no connect permission");
            if (dataChannelListener != null) {
                dataChannelListener.onFail(Integer.parseInt("205952"), "NO_CONNECT_PERMISSION");
            }
            return;
        }
        // The map overload of sendDataChannelCommand is used, so no device id is passed separately
        // here.
        TuyaBleManager.INSTANCE.sendDataChannelCommand(map, dataChannelListener);
    }

}
