/*
 * Wraps one protocol flow and forwards every interface method to it unchanged, so controllers deal
 * with a single type whatever the protocol version is. The int constructor picks the flow from the
 * device type, while the other accepts any flow. The extra methods that go beyond the interface
 * work only when that flow is an AbsProtocolDelegate, or a P4SecurityProtocolDelegate for the
 * stored expand info. If the flow cannot do one of those extras, the caller gets 205201
 * FUNCTION_NOT_SUPPORT when a response is given; with no response the call is ignored without
 * notice.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.ble.core.bean.DpsCombine;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.calverex.smart.android.ble.api.audio.LEAudioRequest;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.sdk.ble.core.bean.DpsQueryDp;
import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.open.TuyaBleProtocol;
import com.tuya.sdk.ble.core.packet.bean.ExpandDeviceInfoRep;
import com.tuya.sdk.ble.core.protocol.ITuyaBleFlow;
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
import java.util.List;
import java.util.Map;

/**
 * A controller's link to its device's BLE protocol: the protocol delegate for the device type
 * (protocol version = type / 100, e.g. 301 is version 3), to which every call is passed on, plus
 * the response receivers and extended-device requests that only the delegates themselves offer.
 */
public class BleConnectionDelegate implements ITuyaBleFlow {

    /**
     * Every interface call goes to this flow, which stays fixed for the life of the wrapper.
     */
    private final ITuyaBleFlow flow;

    public BleConnectionDelegate(int deviceType) {
        // The division is integer division, so device types 301 and 399 both select version 3.
        this(TuyaBleProtocol.newBleProtocolInstance(deviceType / 100));
    }

    public BleConnectionDelegate(ITuyaBleFlow flow) {
        this.flow = flow;
    }

    /** Lets the receiver see every reply the device sends (delegates built on AbsProtocolDelegate). */
    public void addResponseReceiver(BleResponseReceiver receiver) {
        // Receivers are dropped without notice when the flow is not an AbsProtocolDelegate, as are
        // null receivers.
        if (receiver != null && flow instanceof AbsProtocolDelegate) {
            ((AbsProtocolDelegate) flow).addBleResponseReceiver(receiver);
        }
    }

    public void addResponseReceivers(List<BleResponseReceiver> receivers) {
        // A null list is ignored, and null entries inside it are skipped one by one by
        // addResponseReceiver.
        if (receivers == null) {
            return;
        }
        for (BleResponseReceiver receiver : receivers) {
            addResponseReceiver(receiver);
        }
    }

    /** What a protocol 4 device told of its extension module during pairing; null otherwise. */
    public ExpandDeviceInfoRep getExpandDeviceInfo() {
        if (flow instanceof P4SecurityProtocolDelegate) {
            // This returns whatever the delegate already holds; no request goes to the device
            // here.
            return ((P4SecurityProtocolDelegate) flow).getExpandDeviceInfo();
        }
        return null;
    }

    /** Asks the device again for its extension module info. */
    public void queryExpandDeviceInfo(ActionResponse<ExpandDeviceInfoRep> response) {
        // The instruction is handed to the flow's processInstruction, and the answer reaches
        // response through the instruction, not through this class.
        if (flow instanceof AbsProtocolDelegate) {
            ((AbsProtocolDelegate) flow).processInstruction(new ExpandDeviceInfoInstruction(response));
        } else if (response != null) {
            response.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    /** Sends the extension module's activation data (of the given type) to the device. */
    public void sendExpandActivateData(int type, String data, ActionResponse<Boolean> response) {
        // The type and data are passed through as given; this class neither checks nor encodes
        // them.
        if (flow instanceof AbsProtocolDelegate) {
            ((AbsProtocolDelegate) flow).processInstruction(new ExpandDeviceActivator(type, data, response));
        } else if (response != null) {
            response.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public void updateConnectOption(ConnectOpt connectOpt) {
        // From here on every method is a plain forward: no checks and no state of its own, with
        // results coming back only through the flow's callbacks or return values.
        flow.updateConnectOption(connectOpt);
    }

    @Override
    public void connectDeviceAction(ConnectOpt connectOpt, ConnectActionResponse response) {
        // Connect progress and the result are reported to response by the flow itself.
        flow.connectDeviceAction(connectOpt, response);
    }

    @Override
    public void disconnectDeviceAction() {
        flow.disconnectDeviceAction();
    }

    @Override
    public int getBlePhyConnectStatus() {
        // The value is read from the flow on every call; this wrapper caches no link state.
        return flow.getBlePhyConnectStatus();
    }

    @Override
    public int getPacketMaxSize() {
        return flow.getPacketMaxSize();
    }

    @Override
    public boolean getDeviceSecurityFlag() {
        // The security flag and level come from the flow on every call.
        return flow.getDeviceSecurityFlag();
    }

    @Override
    public int getDeviceSecurityLevel() {
        return flow.getDeviceSecurityLevel();
    }

    @Override
    public void registerDpsReceiveListener(OnBleDpsReceiveListener listener) {
        // This wrapper keeps no reference to the listeners it registers; they live only wherever
        // the flow keeps them.
        flow.registerDpsReceiveListener(listener);
    }

    @Override
    public void registerDeviceRequestListener(OnBleDeviceRequestListener listener) {
        flow.registerDeviceRequestListener(listener);
    }

    @Override
    public void registerConnectStatusListener(OnBleConnectStatusChangeListener statusListener) {
        flow.registerConnectStatusListener(statusListener);
    }

    @Override
    public void registerDataChannelRequestListener(DataChannelRequestListener dataChannelRequestListener) {
        flow.registerDataChannelRequestListener(dataChannelRequestListener);
    }

    @Override
    public void registerV4DataChannelRequestListener(MeshActionCallback meshActionCallback) {
        flow.registerV4DataChannelRequestListener(meshActionCallback);
    }

    @Override
    public void registerWifiActivatorStatusListener(OnMultiModeDevStatusListener actionListener) {
        flow.registerWifiActivatorStatusListener(actionListener);
    }

    @Override
    public void registerLEAudioListener(LEAudioStatusListener lEAudioStatusListener) {
        flow.registerLEAudioListener(lEAudioStatusListener);
    }

    @Override
    public void registerTransferListener(OnBleDataTransferListener listener) {
        // The transfer listener is registered on the flow, so unregistering also has to go through
        // this wrapper or the same flow.
        flow.registerTransferListener(listener);
    }

    @Override
    public void unregisterTransferListener(OnBleDataTransferListener listener) {
        flow.unregisterTransferListener(listener);
    }

    @Override
    public void publishDps(DpsCombine dpsCombine, ActionResponse<Boolean> response) {
        // Whether and how the dps are sent is decided by the flow, and the outcome arrives only
        // through response.
        flow.publishDps(dpsCombine, response);
    }

    @Override
    public void queryDps(DpsQueryDp dpsQueryDp, ActionResponse<Boolean> response) {
        flow.queryDps(dpsQueryDp, response);
    }

    @Override
    public void publishSystemTime() {
        // There is no callback here, so the caller cannot see from this call whether sending the
        // time succeeded.
        flow.publishSystemTime();
    }

    @Override
    public void publishTransferData(byte[] data, IResultCallback response) {
        flow.publishTransferData(data, response);
    }

    @Override
    public void onBusinessResult(DevRequest request, ActionResponse<Boolean> response) {
        flow.onBusinessResult(request, response);
    }

    @Override
    public void resetDevice(ActionResponse<Boolean> response) {
        flow.resetDevice(response);
    }

    @Override
    public void unbindDevice(ActionResponse<Boolean> response) {
        flow.unbindDevice(response);
    }

    @Override
    public void fetchWifiDevInfoRet(ActionResponse<WiFiDevInfo> response) {
        flow.fetchWifiDevInfoRet(response);
    }

    @Override
    public void sendActivateInfo(Map<String, String> map, ActionResponse<Boolean> response) {
        // The map is handed over as is; any keys the flow expects are not checked here.
        flow.sendActivateInfo(map, response);
    }

    @Override
    public void sendWifiInfo(Map<String, String> map, ActionResponse<Boolean> response) {
        flow.sendWifiInfo(map, response);
    }

    @Override
    public void sendZigBeeActivateInfo(Map<String, Object> map, ActionResponse<Boolean> response) {
        flow.sendZigBeeActivateInfo(map, response);
    }

    @Override
    public void sendZigBeeOldActivate(ActionResponse<Boolean> response) {
        flow.sendZigBeeOldActivate(response);
    }

    @Override
    public void sendActivatedInfo(Map<String, Object> map, int flag, ActionResponse<Boolean> response) {
        flow.sendActivatedInfo(map, flag, response);
    }

    @Override
    public void otaDevice(BleOtaParam otaParam, ActionOtaResponse otaResponse) {
        // OTA progress and the result go straight from the flow to otaResponse.
        flow.otaDevice(otaParam, otaResponse);
    }

    @Override
    public void startV1DataChannel() {
        flow.startV1DataChannel();
    }

    @Override
    public void startV4DataChannel(int channelType) {
        flow.startV4DataChannel(channelType);
    }

    @Override
    public void stopDataChannel() {
        flow.stopDataChannel();
    }

    @Override
    public boolean isDataChannelRunning() {
        // The running state is asked of the flow on every call, not remembered here.
        return flow.isDataChannelRunning();
    }

    @Override
    public void clearBigData(int type) {
        flow.clearBigData(type);
    }

    @Override
    public void sendFileTransfer(FileTransferInfo fileTransferInfo, ActionProgressResponse<Boolean> response) {
        // Transfer progress is reported by the flow through response; stopFileTransfer needs the
        // same transfer info to stop it.
        flow.sendFileTransfer(fileTransferInfo, response);
    }

    @Override
    public void stopFileTransfer(FileTransferInfo fileTransferInfo) {
        flow.stopFileTransfer(fileTransferInfo);
    }

    @Override
    public void startIotDataTransfer(DevIotDataBean devIotDataBean, ActionResponse<Boolean> response) {
        flow.startIotDataTransfer(devIotDataBean, response);
    }

    @Override
    public void transferDataApp2Device(DeviceDataBean deviceDataBean, ActionResponse<Boolean> response) {
        flow.transferDataApp2Device(deviceDataBean, response);
    }

    @Override
    public int requestRssi(BleRssiListener listener) {
        // The int the flow returns is passed back unchanged.
        return flow.requestRssi(listener);
    }

    @Override
    public void getBluetoothState(ActionResponse<BluetoothBondStateBean> response) {
        flow.getBluetoothState(response);
    }

    @Override
    public void getLEAudioToken(int tokenType, ActionResponse<AudioTokenBean> response) {
        // The token type is passed through unchanged; what each value means is up to the flow.
        flow.getLEAudioToken(tokenType, response);
    }

    @Override
    public void sendLEAudioToken(String md5Token, String token, ActionResponse<Boolean> response) {
        flow.sendLEAudioToken(md5Token, token, response);
    }

    @Override
    public void sendLEAudioAlarmCLockSetting(LEAudioAlarmClockRequest request, ActionResponse<Boolean> response) {
        flow.sendLEAudioAlarmCLockSetting(request, response);
    }

    @Override
    public void sendLEAudioCommonCommandRequest(AudioCommonCommand command, ActionResponse<AudioCommnonResponse> response) {
        flow.sendLEAudioCommonCommandRequest(command, response);
    }

    @Override
    public void sendLEAudioResult(String dialogId, LEAudioResult result, ActionResponse<Boolean> response) {
        flow.sendLEAudioResult(dialogId, result, response);
    }

    @Override
    public void sendLEAudioControlRequest(LEAudioRequest request) {
        // There is no response argument, so the outcome of the control request is not reported
        // through this call.
        flow.sendLEAudioControlRequest(request);
    }
}
