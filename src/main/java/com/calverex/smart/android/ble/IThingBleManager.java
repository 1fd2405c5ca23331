/*
 * Declares the operations on BLE devices that are already bound, mostly keyed by devId. These
 * cover connect requests described by BleConnectBuilder, dp publishing and queries, raw data
 * channels, firmware upgrades, RSSI, and local removal and reset. It also registers listeners for
 * link status, device responses, logs, IoT data and weather. Results come back through
 * IResultCallback, IThingResultCallback or the listener passed in. Most register methods have an
 * unregister counterpart that takes the same listener object.
 */
package com.calverex.smart.android.ble;

import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleLogCallback;
import com.tuya.smart.android.ble.api.BleRssiListener;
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
import com.tuya.smart.android.ble.api.OnDataLocalProcessingListener;
import com.tuya.smart.android.ble.api.OnDeviceAttributeListener;

import com.calverex.smart.android.ble.api.WiFiInfo;
import com.calverex.smart.android.ble.bean.QueryWifiSetting;

import java.util.List;
import java.util.Map;

/**
 * Works with BLE devices that are already bound: connecting, control, status and firmware.
 */
public interface IThingBleManager {

    void activeExtenModuleByBLEActived(String devId, IResultCallback callback);

    /**
     * Same as the two-argument form but with an extra parameter map passed along.
     */
    void activeExtenModuleByBLEActived(String devId, Map<String, Object> params, IResultCallback callback);

    void addScanLinkTaskIds(String deviceIds);

    void cancelBleOta(String devId);

    void clearBleDataCache(List<String> devIdList);

    /**
     * Takes a list so several devices can be requested in one call. Each builder carries its own
     * devId, direct-connect flag, scan timeout and level.
     */
    void connectBleDevice(List<BleConnectBuilder> bleBuilderList);

    /**
     * Single-device form that takes one builder instead of a list.
     */
    void directConnectBleDevice(BleConnectBuilder builder);

    void disconnectBleDevice(List<BleConnectBuilder> bleBuilderList);

    void disconnectLinkedIds(List<String> deviceIds);

    /**
     * Answers with a BluetoothBondStateBean holding the device's mac, connect state, pair and ctkd
     * flags and Bluetooth name.
     */
    void getBluetoothState(String devId, IThingResultCallback<BluetoothBondStateBean> callback);

    int getConfigDeviceFlag(String devId);

    String getDeviceAllDps(String devId);

    int getExtModuleType(String devId);

    /** true when the device is connected over BLE right now. */
    boolean isBleLocalOnline(String devId);

    void notifyNoneForScan();

    List<DeviceRespBean.CommunicationModuleT> orderLocalCommunicationList(DeviceRespBean devResp);

    void publishDps(String devId, String dps, IResultCallback callback);

    void publishSystemTimeWithDeviceId(String devId);

    /**
     * Reports through IResultCallback. publishTransparentData below sends a byte payload too but
     * reports through an OnBleSendChannelListener.
     */
    void publishTransferData(String devId, byte[] data, IResultCallback callback);

    void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener);

    void queryDps(String devId, List<String> dpIds, IResultCallback callback);

    /**
     * Keyed by a device uuid and returns an int at once. readBleRssi is keyed by devId and answers
     * through a listener.
     */
    int readRssiByCache(String devUuId);

    void removeDeviceLocal(String devId, IResultCallback callback);

    void resetFactoryLocal(String devId, IResultCallback callback);

    String scanFilter(byte[] scanRecord, String name, String mac);

    /**
     * Two upgrade overloads: this one is keyed by the device uuid, the next by a virtual product
     * id plus devId. Both report through OnBleUpgradeListener's onUpgrade, onSuccess and onFail.
     */
    void startBleOta(String uuid, int type, String firmwareKey, String version, OnBleUpgradeListener listener);

    void startBleOta(String virtualProductId, String devId, int type, String firmwareKey, String version, OnBleUpgradeListener listener);

    /**
     * Keyed by devId, unlike startBleConfig, which takes a timeout, content and home map.
     */
    void stopBleConfig(String devId);

    /** Asks the device found by the scan (setting.getUuid()) for the Wi-Fi networks it sees. */
    void queryWifiListForDeviceScan(QueryWifiSetting setting, IThingResultCallback<List<WiFiInfo>> callback);

    /**
     * Takes only the devId, not the listener given to registerDeviceConnectStatus.
     */
    void unregisterDevcieConnectStatus(String devId);

    void uploadCacheDataToServer(String devId);

    void getDeviceAttribute(String devId, OnDeviceAttributeListener callback);

    /**
     * Two forms: one with a device id and message text, the other with a parameter map. Both
     * answer through DataChannelListener.
     */
    void postDataChannel(String deviceId, String msg, DataChannelListener listener);

    void postDataChannel(Map<String, Object> map, DataChannelListener listener);

    void publishIoTTransparentData(String devId, DevIotDataBean bean, OnBleSendChannelListener listener);

    void readBleRssi(String devId, BleRssiListener listener);

    void registerBleIotListener(OnBleIoTChannelListener listener);

    void unregisterBleIotListener(OnBleIoTChannelListener listener);

    void registerBleRespListener(OnBleToDeviceListener listener);

    /**
     * Counterpart of registerBleRespListener; pass the same listener object that was registered.
     */
    void unRegisterBleRespListener(OnBleToDeviceListener l);

    void registerBusinessLog(BleLogCallback callback);

    void unregisterBusinessLog(BleLogCallback callback);

    void registerDataLocalProcessingListener(OnDataLocalProcessingListener listener);

    /** Link changes of the device: "CONNECTING", "CONNECTED", "CONNECT_BREAK". */
    void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener);

    void registerExtModuleStatus(ExtModuleStatusListener listener);

    void unregisterExtModuleStatus(ExtModuleStatusListener listener);

    void registerTransferListener(String devId, OnBleDataTransferListener listener);

    /**
     * Takes both the devId and the listener, matching registerTransferListener.
     */
    void unregisterTransferListener(String devId, OnBleDataTransferListener listener);

    /**
     * Four weather setters: a plain and a custom form each for home weather and location weather,
     * told apart by their interface type.
     */
    void setHomeWeatherAbility(IGetCustomHomeWeather ability);

    void setHomeWeatherAbility(IGetHomeWeather ability);

    void setLocationWeatherAbility(IGetCustomLocationWeather ability);

    void setLocationWeatherAbility(IGetLocationWeather ability);

    /**
     * timeoutMillis is in milliseconds. The home is passed as a map rather than as a bean.
     */
    void startBleConfig(long timeoutMillis, String content, Map<String, Object> homeBean, ITuyaBleConfigListener listener);
}
