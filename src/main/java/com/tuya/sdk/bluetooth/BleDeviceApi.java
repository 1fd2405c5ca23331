/*
 * Declares what one BLE device controller offers the rest of the SDK: activation, reconnect or
 * pre-connect, pairing and security state, data point writes and queries, typed channel sends, OTA
 * and file transfer, and listener registration. Most results come back asynchronously through the
 * callback or listener passed in. Only the state getters return values directly. In
 * BleDeviceControllerImpl, activator(), connect() and preConnect() each refuse to start while
 * another activation or connection is running. The registered listeners receive the events those
 * flows raise.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.DevIotDataBean;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

/**
 * The controller of one BLE device (ControllerManager keeps one a uuid): activation, connection,
 * data points, channels and transfers.
 */
public interface BleDeviceApi {

    void activator();

    void connectOrRegisterDevice();

    void deviceFirmwareUpgrade(String url, String productId, int otaUpgrade, String updateVer, OnBleUpgradeListener listener);

    /**
     * BleDeviceControllerImpl returns -1 only when it has no protocol delegate.
     */
    int getDeviceSecurityLevel();

    boolean isInConfig();

    void registerBleActivatorListener(BleActivatorListener listener);

    void registerBleConfigListener(BleActivatorListener listener);

    void stopActivator();

    void stopConfig();

    BLEDpResponseBean getAllDpBLEDpResponseBean();

    /**
     * In BleDeviceControllerImpl this is not a pure getter. A paired state with no physical link
     * raises config error 209, and that resets the pairing state before the value is read.
     */
    boolean isPaired();

    /** When the controller last connected (ms), for choosing which controllers to keep. */
    long activeValue();

    void connect();

    void preConnect();

    void disconnectDevice();

    int requestRssi(BleRssiListener listener);

    int getDeviceType();

    int getDeviceNetStatus();

    void clearDataChannel(String session, int type, DataChannelListener listener);

    /**
     * The type selects the payload sender. BleDeviceControllerImpl handles 1001 to 1007, and any
     * other type returns without calling the callback.
     */
    void sendChannel(int type, Map<String, Object> dataMap, OperationCallback callback);

    void registerTransferListener(OnBleDataTransferListener listener);

    boolean getDeviceSecurityFlag();

    /**
     * BleDeviceControllerImpl acts only on type 2001, which fetches the device Wi-Fi info. Other
     * types never call the listener.
     */
    void revChannel(int type, Map<String, Object> dataMap, ChannelReceiveListener listener);

    void publishTransferData(byte[] data, IResultCallback callback);

    void queryDps(List<String> dpIds, IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void setInfo(boolean isSmartHome, boolean isBoil, String token, int declare, String ssid, String pwd,
                 String lat, String lon, String countryCode, boolean isFromRomance, boolean newGwInit, Map<String, Object> extra);

    void uploadCache();

    void updateControllerBean(ControllerBean controllerBean);

    String getDeviceUuid();

    void unregisterTransferListener(OnBleDataTransferListener listener);

    void registerOnMultiModeDevStatusListener(OnMultiModeDevStatusListener listener);

    void unregisterOnMultiModeDevStatusListener(OnMultiModeDevStatusListener listener);

    void sendDps(String devId, String dps, IResultCallback callback);

    void startDataChannel(DataChannelListener listener);

    void stopDataChannel();

    void startDataChannel(String session, int type, DataChannelListener listener);

    String getDeviceId();

    void setControllerBean(ControllerBean controllerBean);

    /**
     * In BleDeviceControllerImpl both unbindDevice and resetFactory end by resetting the
     * connection: 2 s later on success, or at once on error.
     */
    void unbindDevice(IResultCallback callback);

    void registerOnPreConnectListener(PreConnectListener listener);

    void unregisterOnPreConnectListener(PreConnectListener listener);

    void startIotDataTransfer(DevIotDataBean dataBean, OnBleSendChannelListener listener);

    void transferDataApp2Device(byte[] data, OnBleSendChannelListener listener);

    void stopFileTransfer(String recordId, FileTransferInfo transferInfo);

    void sendFileTransfer(String recordId, FileTransferInfo transferInfo, ActionProgressResponse<Boolean> progressResponse);

    String getTag();
}
