/*
 * Declares the operations a caller drives on one device, from connecting through data points,
 * activation, Wi-Fi info, OTA, data channels, file and IoT transfer and audio. Nearly every
 * command is void and gives its result, where it has one, through the ActionResponse,
 * ActionOtaResponse, ActionProgressResponse or IResultCallback it is handed. Only the four status
 * getters, isDataChannelRunning and requestRssi return values directly.
 */
package com.tuya.sdk.ble.core.protocol;

import com.calverex.sdk.ble.core.bean.DpsCombine;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.calverex.smart.android.ble.api.audio.LEAudioRequest;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.sdk.ble.core.bean.DpsQueryDp;
import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.protocol.api.ActionOtaResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.api.ConnectActionResponse;
import com.tuya.sdk.ble.core.protocol.api.OnBleDeviceRequestListener;
import com.tuya.sdk.ble.core.protocol.api.OnBleDpsReceiveListener;
import com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener;
import com.tuya.sdk.ble.core.protocol.entity.BleOtaParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectOpt;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;
import com.tuya.sdk.bluetooth.DataChannelRequestListener;
import com.tuya.sdk.bluetooth.LEAudioStatusListener;
import com.tuya.sdk.bluetooth.MeshActionCallback;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DevIotDataBean;
import com.tuya.smart.android.ble.api.DeviceDataBean;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.audio.AudioCommnonResponse;
import com.tuya.smart.android.ble.api.audio.AudioCommonCommand;
import com.tuya.smart.android.ble.api.audio.AudioTokenBean;
import com.tuya.smart.android.ble.api.audio.LEAudioAlarmClockRequest;
import com.tuya.smart.android.ble.api.audio.LEAudioResult;
import com.tuya.smart.android.ble.connect.api.OnBleConnectStatusChangeListener;

import java.util.Map;

/**
 * One device's BLE protocol (TuyaBleProtocol.newBleProtocolInstance): connect and pair, data points,
 * activation and Wi-Fi info, OTA, data channels, file and IoT transfer, voice, and the listeners
 * that get what the device reports.
 */
public interface ITuyaBleFlow {

    /**
     * Takes the same ConnectOpt type that connectDeviceAction receives, but has no callback.
     */
    void updateConnectOption(ConnectOpt connectOpt);

    void connectDeviceAction(ConnectOpt connectOpt, ConnectActionResponse response);

    /**
     * Takes no callback, so no result of the disconnect comes back through this call.
     */
    void disconnectDeviceAction();

    /** BluetoothProfile state of the link (2 connected). */
    int getBlePhyConnectStatus();

    /**
     * These getters return their values directly rather than through a callback.
     */
    int getPacketMaxSize();

    boolean getDeviceSecurityFlag();

    int getDeviceSecurityLevel();

    /**
     * Each register method takes a single listener, and only the transfer listener has an
     * unregister counterpart here.
     */
    void registerDpsReceiveListener(OnBleDpsReceiveListener listener);

    void registerDeviceRequestListener(OnBleDeviceRequestListener listener);

    void registerConnectStatusListener(OnBleConnectStatusChangeListener statusListener);

    void registerDataChannelRequestListener(DataChannelRequestListener dataChannelRequestListener);

    /**
     * The V4 data channel request callback is a MeshActionCallback, a different type from the
     * DataChannelRequestListener above.
     */
    void registerV4DataChannelRequestListener(MeshActionCallback meshActionCallback);

    void registerWifiActivatorStatusListener(OnMultiModeDevStatusListener actionListener);

    void registerLEAudioListener(LEAudioStatusListener lEAudioStatusListener);

    void registerTransferListener(OnBleDataTransferListener listener);

    void unregisterTransferListener(OnBleDataTransferListener listener);

    void publishDps(DpsCombine dpsCombine, ActionResponse<Boolean> response);

    void queryDps(DpsQueryDp dpsQueryDp, ActionResponse<Boolean> response);

    void publishSystemTime();

    /**
     * Unlike the ActionResponse methods, this one reports through IResultCallback.
     */
    void publishTransferData(byte[] data, IResultCallback response);

    /** Answers a request the device made (time, weather, summer time...). */
    void onBusinessResult(DevRequest request, ActionResponse<Boolean> response);

    void resetDevice(ActionResponse<Boolean> response);

    void unbindDevice(ActionResponse<Boolean> response);

    void fetchWifiDevInfoRet(ActionResponse<WiFiDevInfo> response);

    /**
     * sendActivateInfo and sendWifiInfo take String-to-String maps, while the ZigBee and
     * activated-info calls take String-to-Object maps.
     */
    void sendActivateInfo(Map<String, String> map, ActionResponse<Boolean> response);

    void sendWifiInfo(Map<String, String> map, ActionResponse<Boolean> response);

    void sendZigBeeActivateInfo(Map<String, Object> map, ActionResponse<Boolean> response);

    void sendZigBeeOldActivate(ActionResponse<Boolean> response);

    /**
     * The only activation call with an extra int flag beside its map.
     */
    void sendActivatedInfo(Map<String, Object> map, int flag, ActionResponse<Boolean> response);

    /**
     * OTA reports through its own ActionOtaResponse type rather than ActionResponse.
     */
    void otaDevice(BleOtaParam otaParam, ActionOtaResponse otaResponse);

    /**
     * The V1 start takes no argument and the V4 start a channel type; stopDataChannel and
     * clearBigData take no callback.
     */
    void startV1DataChannel();

    void startV4DataChannel(int channelType);

    void stopDataChannel();

    boolean isDataChannelRunning();

    void clearBigData(int type);

    /**
     * Progress comes through ActionProgressResponse; stopFileTransfer takes the same
     * FileTransferInfo type and no callback.
     */
    void sendFileTransfer(FileTransferInfo fileTransferInfo, ActionProgressResponse<Boolean> response);

    void stopFileTransfer(FileTransferInfo fileTransferInfo);

    /**
     * startIotDataTransfer and transferDataApp2Device take the DevIotDataBean and DeviceDataBean
     * types that IOTDataGetRep.exchange and GetDevDataRep.exchange build for incoming data.
     */
    void startIotDataTransfer(DevIotDataBean devIotDataBean, ActionResponse<Boolean> response);

    void transferDataApp2Device(DeviceDataBean deviceDataBean, ActionResponse<Boolean> response);

    /**
     * Returns an int directly and also takes a BleRssiListener.
     */
    int requestRssi(BleRssiListener listener);

    void getBluetoothState(ActionResponse<BluetoothBondStateBean> response);

    void getLEAudioToken(int tokenType, ActionResponse<AudioTokenBean> response);

    /**
     * Takes the token both as text and as its MD5 text, the same two forms AudioTokenReportData
     * and AudioTokenRequireRep hold.
     */
    void sendLEAudioToken(String md5Token, String token, ActionResponse<Boolean> response);

    void sendLEAudioAlarmCLockSetting(LEAudioAlarmClockRequest request, ActionResponse<Boolean> response);

    void sendLEAudioCommonCommandRequest(AudioCommonCommand command, ActionResponse<AudioCommnonResponse> response);

    void sendLEAudioResult(String dialogId, LEAudioResult result, ActionResponse<Boolean> response);

    /**
     * The only audio call with no callback.
     */
    void sendLEAudioControlRequest(LEAudioRequest request);
}
