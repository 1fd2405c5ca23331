/*
 * Base controller for one Bluetooth LE device. It keeps the device record and connection
 * parameters, and it forwards connect, activation, dp publish and query, file transfer and raw
 * data transfer calls to a BleConnectionDelegate. setControllerBean must run before most other
 * calls, because it creates that delegate and registers the listener fields on it. Those listeners
 * send status, dps, device requests, data-channel results and audio events to abstract hooks that
 * subclasses implement. Data-channel state (listener, type, running flag) is shared by the start,
 * finish and fail paths. Parsed big-data batches are either kept locally or uploaded in chunks of
 * at most 100, one request after another.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.DataParseBean;
import com.tuya.sdk.ble.core.bean.DataParseBean.BatchDps;
import com.calverex.sdk.ble.core.bean.DpsCombine;
import com.tuya.sdk.ble.core.bean.DpsQueryDp;
import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.sdk.ble.core.packet.bean.AudioControlProvideSpeech;
import com.tuya.sdk.ble.core.packet.bean.AudioControlStartSpeech;
import com.tuya.sdk.ble.core.packet.bean.AudioData;
import com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.api.ConnectActionResponse;
import com.tuya.sdk.ble.core.protocol.api.OnBleConnectStatusListener;
import com.tuya.sdk.ble.core.protocol.api.OnBleDeviceRequestListener;
import com.tuya.sdk.ble.core.protocol.api.OnBleDpsReceiveListener;
import com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener;
import com.tuya.sdk.ble.core.protocol.entity.BleDps;
import com.tuya.sdk.ble.core.protocol.entity.ChannelDataDps;
import com.tuya.sdk.ble.core.protocol.entity.ConnectOpt;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;
import com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus;
import com.tuya.sdk.ble.core.protocol.entity.DeviceInfoRsp;
import com.tuya.sdk.ble.core.security.TuyaSecurityManager;
import com.tuya.sdk.blelib.utils.StringUtils;
import com.calverex.sdk.core.PluginManager;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.DataCustom2ChannelListener;
import com.tuya.smart.android.ble.api.DataCustomChannelListener;
import com.tuya.smart.android.ble.api.DevIotDataBean;
import com.tuya.smart.android.ble.api.DeviceDataBean;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleIoTChannelListener;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.tuya.smart.android.ble.api.OnBleToDeviceListener;
import com.tuya.smart.android.ble.api.audio.TuyaLEAudioDataArgs;
import com.calverex.smart.android.ble.api.audio.ThingLEAudioEnum;
import com.tuya.smart.android.ble.api.audio.TuyaLEAudioProvideArgs;
import com.tuya.smart.android.ble.api.audio.TuyaLEAudioStartArgs;
import com.tuya.smart.android.ble.connect.api.OnBleConnectStatusChangeListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.log.IThingLogPlugin;
import com.calverex.smart.sdk.api.IResultCallback;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 所有设备对应的控制器
 */
public abstract class BleDeviceController implements BleDeviceApi,
        Handler.Callback {
    public static final String LOG_TAG = "tyble_BleDeviceController";
    /**
     * Starts as an empty bean so getters work before setControllerBean, which replaces the
     * reference with the caller's bean rather than copying into it.
     */
    public ControllerBean controllerBean = new ControllerBean.Builder().build();
    /**
     * Filled by setControllerBean with uuid, loginKey and devId, where null becomes an empty
     * string; the compatibility-connect checks read loginKey from here.
     */
    public ConnectParam connectParam = new ConnectParam();
    /**
     * Assigned in the code shown only by buildConnectOpt; the status listener reads its connect
     * type to decide whether to hold back disconnect events.
     */
    public ConnectOpt connectOpt;
    /**
     * Null until the first setControllerBean call; most methods use it without a null check, so
     * they require that call to have happened.
     */
    public BleConnectionDelegate bleDelegate;
    public OnBleToDeviceListener toDeviceListener;
    public OnBleIoTChannelListener iotChannelListener;
    /**
     * Single-send guard shared by startIotDataTransfer and transferDataApp2Device: it is true
     * while one send is outstanding, and every exit after a successful compareAndSet sets it back
     * to false.
     */
    public final AtomicBoolean iotSendingFlag = new AtomicBoolean(false);
    /**
     * Extra results handed to DataCustomChannelListener.onDataFinish; local big-data processing
     * stores the converted dp list under "local_processing_dps_data", and nothing here clears it
     * between channels.
     */
    public final Map<String, Object> dataExtras = new HashMap<>();

    /**
     * Keys read from the caller's parameter maps by checkActivateInfo, checkWifiParams and
     * activateWithPacketSize.
     */
    public final static String TOKEN_KEY = "token";
    public final static String SSID_KEY = "ssid";
    public final static String PWD_KEY = "pwd";
    public final static String ENV_KEY = "env";
    public final static String REG_KEY = "reg";
    public final static String REGION_KEY = "region";
    public final static String MAC_KEY = "mac";
    public final static String PACKET_MAX_SIZE_KEY = "packetMaxSize";

    /**
     * Activator types for sendPskActivatorInfo: 1006 selects sub-command 0x0001 and 1007 selects
     * 0x0002.
     */
    public final static int PSK_SUB_TYPE = 1006;
    public final static int PSK_ACTIVATOR_TYPE = 1007;

    /**
     * Copy-on-write, so listeners can be added or removed from any thread while a notification is
     * running; addConnectStatusListener refuses null and duplicates.
     */
    public final List<OnBleConnectStatusListener> connectStatusListeners = new CopyOnWriteArrayList<>();

    /**
     * 配对状态
     */
    public PairingState pairingState = new PairingState();

    /**
     * Receives link status from the delegate and passes it first to the registered status
     * listeners, then to the subclass hook onDeviceEvent.
     */
    public final OnBleConnectStatusChangeListener connectStatusChangeListener = new OnBleConnectStatusChangeListener() {
        @Override
        public void onStatusChanged(String devId, String status) {
            // For the hard-coded product id, DISCONNECT and CONNECT_BREAK are swallowed while a
            // type-1 compatibility connect with a login key is active, which are the same
            // conditions under which connectForCompatibility may schedule a retry.
            if (("DISCONNECT".equals(status) || "CONNECT_BREAK".equals(status)) && TextUtils.equals(controllerBean.productId, "u7rzifab")) {
                if (connectOpt != null && connectOpt.getConnectType() == 1 && compatibilityActivation && !TextUtils.isEmpty(connectParam.loginKey)) {
                    L.i(LOG_TAG, "onBleConnectStatusChangeListener don't notify,  state:" + status);
                    return;
                }
            }
            L.i(LOG_TAG, "onBleConnectStatusChangeListener state:" + status);
            notifyConnectStatus(BleDeviceController.this, status);
            onDeviceEvent(devId, status);
        }
    };
    /**
     * Logs each dp upload as JSON and hands it unchanged to the subclass through onDpsReceived.
     */
    public final OnBleDpsReceiveListener dpsReceiveListener = new OnBleDpsReceiveListener() {
        @Override
        public void onDpsUpload(BleDps dps) {
            L.d(LOG_TAG, "onBleDpsReceiveListener dps:" + JSON.toJSONString(dps));
            onDpsReceived(dps);
        }
    };
    /**
     * Forwards activator status from the device to the subclass; the log line also records whether
     * pairingState currently reports paired.
     */
    public final OnMultiModeDevStatusListener activatorStatusListener = new OnMultiModeDevStatusListener() {
        @Override
        public void onActivatorStatusChanged(DeviceActivatorStatus status) {
            L.d(LOG_TAG, "onActivatorStatusListener type:" + status.typeValue + ", isPaired:" + pairingState.isPaired());
            onActivatorStatus(status);
        }
    };
    /**
     * Bound to the main looper with this controller as callback; it runs the delayed compatibility
     * retry and is handed to dpsCache. Java runs field initializers in order, so it must stay
     * declared above dpsCache. handleBatchDps clears every message and callback on it.
     */
    public SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);
    /**
     * Set when a connect starts, when it succeeds or fails, and after a dp publish is accepted;
     * activeValue returns it as the last activity time in milliseconds.
     */
    public long lastConnectTime = 0;

    @Override
    public long activeValue() {
        return lastConnectTime;
    }

    /**
     * Empty default; subclasses override it when they connect or register on their own.
     */
    @Override
    public void connectOrRegisterDevice() {
    }

    /**
     * Empty default; the activation inputs are ignored unless a subclass overrides this.
     */
    @Override
    public void setInfo(boolean isSmartHome, boolean isBoil, String token, int declare, String ssid, String pwd,
                        String lat, String lon, String countryCode, boolean isFromRomance, boolean newGwInit, Map<String, Object> extra) {
    }

    @Override
    public BLEDpResponseBean getAllDpBLEDpResponseBean() {
        // Reads the merged view of all dps held by dpsCache.
        return dpsCache.getAllDpResponseBean();
    }

    @Override
    public String getDeviceId() {
        return controllerBean.devId;
    }

    @Override
    public int getDeviceType() {
        return controllerBean.deviceType;
    }

    @Override
    public String getDeviceUuid() {
        return controllerBean.uuid;
    }

    /**
     * The base controller always reports no security flag and level -1; subclasses may override
     * either.
     */
    @Override
    public boolean getDeviceSecurityFlag() {
        return false;
    }

    @Override
    public int getDeviceSecurityLevel() {
        return -1;
    }

    /**
     * Shared devices of the listed types only disconnect and report success at once. Otherwise a
     * paired device is unbound through the delegate, which receives the response. An unpaired
     * device is only disconnected, and the response is not called on that path.
     */
    public void unbindOrDisconnect(ActionResponse<Boolean> response) {
        //对于某些特定设备，如果是分享的（此时连接到的设备就是一个分享用户的一个设备），此时解绑需要调用disconnect而不是unbind
        boolean isNeedDisconnect = false;
        // Device types that take the disconnect path when the device is shared; all other types
        // fall through with isNeedDisconnect still false.
        switch (controllerBean.deviceType){
            case 101:
            case 301:
            case 302:
            case 304:
            case 305:
            case 401:
            case 402:
            case 404:
            case 405:
                isNeedDisconnect = true;
                break;
        }

        if (controllerBean.isShare && isNeedDisconnect) {
            bleDelegate.disconnectDeviceAction();
            response.onSuccess(true);
        }else{
            if (pairingState.isPaired()) {
                bleDelegate.unbindDevice(response);
            } else {
                bleDelegate.disconnectDeviceAction();
            }
        }
    }

    public void onDeviceReady() {

    }

    @Override
    public void publishTransferData(byte[] data, IResultCallback callback) {
        // Null or zero-length data is rejected with error code "error" and is never passed to the
        // delegate; a null callback just means the rejection is silent.
        if (data == null || data.length == 0) {
            if (callback != null) {
                callback.onError("error", "data is empty");
            }
            return;
        }
        bleDelegate.publishTransferData(data, callback);
    }

    @Override
    public void registerBleConfigListener(BleActivatorListener listener) {

    }


    @Override
    public void registerTransferListener(OnBleDataTransferListener listener) {
        bleDelegate.registerTransferListener(listener);
    }

    @Override
    public int requestRssi(BleRssiListener listener) {
        return bleDelegate.requestRssi(listener);
    }

    @Override
    public void sendFileTransfer(String recordId, FileTransferInfo transferInfo, ActionProgressResponse<Boolean> progressResponse) {
        // Returns without calling progressResponse when there is no transfer info or no delegate
        // yet, so the caller gets no signal on this path.
        if (transferInfo == null || bleDelegate == null) {
            return;
        }

        // Event payload for one transfer: the start time and file metadata are recorded now, and
        // the result, error and end time are added by whichever callback fires.
        final Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("startTime", System.currentTimeMillis());
        eventMap.put("fileId", transferInfo.getFileId());
        eventMap.put("fileIdentifier", transferInfo.getFileIdentifier());
        eventMap.put("fileVersion", transferInfo.getFileVersion());
        eventMap.put("data_length", transferInfo.getFileLength());
        eventMap.put("action", "start_send_file");

        // Wraps the caller's response so every outcome is logged under the same event id before it
        // is passed on; a null progressResponse still gets the event logged.
        bleDelegate.sendFileTransfer(transferInfo, new ActionProgressResponse<Boolean>() {
            @Override
            public void onProgress(int progress) {
                if (progressResponse != null) {
                    progressResponse.onProgress(progress);
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                // Adds success and end time, so the logged event spans from the call until the
                // delegate reports completion.
                eventMap.put("result", "success");
                eventMap.put("endTime", System.currentTimeMillis());
                final IThingLogPlugin iTuyaLogPlugin = PluginManager.service(IThingLogPlugin.class);
                iTuyaLogPlugin.event("ty_z1q91iks0ybwi0lbgusbrydowal84nw4", eventMap);

                if (progressResponse != null) {
                    progressResponse.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String error) {
                // The failure event also carries the delegate's code and message, which are then
                // passed on unchanged.
                eventMap.put("result", "failure");
                eventMap.put("errorCode", code);
                eventMap.put("errorMsg", error);
                eventMap.put("endTime", System.currentTimeMillis());
                final IThingLogPlugin iTuyaLogPlugin = PluginManager.service(IThingLogPlugin.class);
                iTuyaLogPlugin.event("ty_z1q91iks0ybwi0lbgusbrydowal84nw4", eventMap);

                if (progressResponse != null) {
                    progressResponse.onError(code, error);
                }
            }
        });
    }
    /**
     * Subclass hooks fed by the listener fields: link status, dp uploads, device requests with
     * codes not handled in deviceRequestListener, and activator status.
     */
    public abstract void onDeviceEvent(String devId, String status);
    public abstract void onDpsReceived(BleDps dps);
    public abstract void onDeviceRequest(DevRequest request);
    public abstract void onActivatorStatus(DeviceActivatorStatus status);

    @Override
    public void setControllerBean(ControllerBean bean) {
        // Replaces the bean before initBleDelegate runs, so a new delegate takes its device type
        // and the rebuilt connect option takes autoConnect from this bean.
        this.controllerBean = bean;
        connectParam.uuid = StringUtils.nullToEmpty(bean.uuid);
        connectParam.loginKey = StringUtils.nullToEmpty(bean.loginKey);
        connectParam.devId = StringUtils.nullToEmpty(bean.devId);
        initBleDelegate();
    }

    /**
     * Starts the v1 channel; the listener replaces any earlier one, and results come back through
     * v1DataChannelCallback.
     */
    @Override
    public void startDataChannel(DataChannelListener listener) {
        this.dataChannelListener = listener;
        bleDelegate.startV1DataChannel();
    }

    /**
     * Checks run in order: physical connection, then the single-send flag, then packetMaxSize. The
     * flag is taken before the size check, so the size failure must release it. packetMaxSize is
     * not fetched from the delegate here; it must already have come from a device request with
     * code 6 or 7.
     */
    @Override
    public void startIotDataTransfer(DevIotDataBean dataBean, OnBleSendChannelListener sendListener) {
        if (!isPhyConnected()) {
            if (sendListener != null) {
                sendListener.onFailure(205715, "DEVICE_CONNECTED_ERROR");
            }
            return;
        }
        // Only one caller can move the flag from false to true, so a second send while one is in
        // flight fails with 205114 and leaves the first untouched.
        if (!iotSendingFlag.compareAndSet(false, true)) {
            if (sendListener != null) {
                sendListener.onFailure(205114, "CODE_SDK_IOT_CHANNEL_SENDING_DATA_MSG");
            }
            return;
        }
        if (packetMaxSize <= 0) {
            iotSendingFlag.set(false);
            if (sendListener != null) {
                sendListener.onFailure(205115, "CODE_SDK_IOT_CHANNEL_PARAM_ERROR_MSG");
            }
            return;
        }
        dataBean.setPacketMaxSize(packetMaxSize);
        // Both callbacks release the flag before notifying the listener, so a listener may start
        // the next send from inside its callback.
        bleDelegate.startIotDataTransfer(dataBean, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                iotSendingFlag.set(false);
                if (sendListener != null) {
                    // A false result from the delegate is mapped to 205113, so only true counts as
                    // success.
                    if (data) {
                        sendListener.onSuccess();
                    } else {
                        sendListener.onFailure(205113, "CODE_SDK_IOT_CHANNEL_SEND_ERROR_MSG");
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                iotSendingFlag.set(false);
                if (sendListener != null) {
                    sendListener.onFailure(code, error);
                }
            }
        });
    }

    @Override
    public void stopDataChannel() {
        bleDelegate.stopDataChannel();
    }

    @Override
    public void stopFileTransfer(String recordId, FileTransferInfo transferInfo) {
        // Without transfer info or a delegate the stop request is dropped without any signal.
        if (transferInfo == null || bleDelegate == null) {
            return;
        }
        bleDelegate.stopFileTransfer(transferInfo);
    }

    /**
     * Same connected and single-send rules as startIotDataTransfer, but a null array is rejected
     * with 205202 before the flag is taken, and an unknown packet size is fetched from the
     * delegate instead of failing.
     */
    @Override
    public void transferDataApp2Device(byte[] data, OnBleSendChannelListener sendListener) {
        if (!isPhyConnected()) {
            if (sendListener != null) {
                sendListener.onFailure(205715, "DEVICE_CONNECTED_ERROR");
            }
            return;
        }
        if (data == null) {
            if (sendListener != null) {
                sendListener.onFailure(205202, "PARAM_ERROR");
            }
            return;
        }
        if (!iotSendingFlag.compareAndSet(false, true)) {
            if (sendListener != null) {
                sendListener.onFailure(205124, "CODE_SDK_BLE_CHANNEL_SENDING_DATA_MSG");
            }
            return;
        }
        final DeviceDataBean deviceDataBean = new DeviceDataBean();
        deviceDataBean.setData(data);
        // packetMaxSize starts at -1; the first send reads it from the delegate and caches it in
        // the field for later sends and for startIotDataTransfer.
        if (packetMaxSize < 1) {
            packetMaxSize = bleDelegate.getPacketMaxSize();
        }
        int packetSize = packetMaxSize;
        L.d(LOG_TAG, "[transferDataApp2Device] mIotPacketMaxSize:" + packetSize);
        deviceDataBean.setPacketMaxSize(packetSize);
        // The second flag byte is 0x03 when the data is longer than one packet and 0x00 otherwise,
        // and the first byte stays 0; for example a packet size of 20 with 50 bytes of data gives
        // {0x00, 0x03}.
        byte[] flagArr = new byte[2];
        if (data.length > packetSize) {
            flagArr[1] = (byte) 0x03;
        } else {
            flagArr[1] = (byte) 0x00;
        }
        deviceDataBean.setFlag(flagArr);
        // The first two bytes of data are read as a big-endian command code for event tracking.
        // Data shorter than two bytes is tracked with a command code of 0. A null array is
        // rejected before the sending flag is taken.
        final short cmd = data.length >= 2 ? ByteBuffer.wrap(data).getShort() : 0;

        // Uses the same length test as the flag byte and is tracked as the string "true" or
        // "false" next to the packet size.
        final boolean isSubcontract = data.length > packetSize;
        // Starts a transfer event for command "0x801B"; each delegate callback below closes it
        // with success or fail before the send flag is released.
        TransferEventTracker.getInstance().start("0x801B", cmd,
                String.valueOf(isSubcontract), packetSize);

        bleDelegate.transferDataApp2Device(deviceDataBean, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                TransferEventTracker.getInstance().success();
                iotSendingFlag.set(false);
                if (sendListener != null) {
                    sendListener.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                TransferEventTracker.getInstance().fail(code, error);
                iotSendingFlag.set(false);
                if (sendListener != null) {
                    sendListener.onFailure(code, error);
                }
            }
        });
    }

    @Override
    public void unregisterTransferListener(OnBleDataTransferListener listener) {
        bleDelegate.unregisterTransferListener(listener);
    }

    @Override
    public void updateControllerBean(ControllerBean newBean) {
        // Copies into the current bean only the fields named in newBean.updateFields; connectParam
        // and the delegate are left as they are, unlike in setControllerBean.
        ActivateParamUtils.updateBean(controllerBean, newBean, newBean.updateFields);
    }

    /**
     * The first call creates the delegate for the bean's device type and registers every listener
     * field on it. Later calls only push a rebuilt connect option, so a changed device type does
     * not create a new delegate.
     */
    private void initBleDelegate() {
        if (bleDelegate != null) {
            bleDelegate.updateConnectOption(buildConnectOpt());
            return;
        }
        bleDelegate = new BleConnectionDelegate(controllerBean.deviceType);
        bleDelegate.registerConnectStatusListener(connectStatusChangeListener);
        bleDelegate.registerDpsReceiveListener(dpsReceiveListener);
        bleDelegate.registerDeviceRequestListener(deviceRequestListener);
        bleDelegate.registerWifiActivatorStatusListener(activatorStatusListener);
        bleDelegate.registerDataChannelRequestListener(v1DataChannelCallback);
        bleDelegate.registerV4DataChannelRequestListener(v4DataChannelCallback);
        bleDelegate.registerLEAudioListener(leAudioCallback);

        // Receivers added through addDeviceListener before the delegate existed are handed over
        // here.
        bleDelegate.addResponseReceivers(deviceListeners);
    }

    /**
     * Sequence reported by the device through request code 2; each connect resets it to -1.
     */
    public int requestedSequence = -1;
    /**
     * Largest packet size in bytes; -1 means not yet known. It is set by request codes 6 and 7 and
     * by the lazy delegate read in transferDataApp2Device.
     */
    public int packetMaxSize = -1;
    public final OnBleDeviceRequestListener deviceRequestListener = new OnBleDeviceRequestListener() {
        @Override
        public void onRequest(DevRequest request) {
            L.d(LOG_TAG, "onBleDeviceRequestListener dps:" + JSON.toJSONString(request));
            // Codes 2, 6, 7 and 8 are handled here and every other code goes to the subclass
            // through onDeviceRequest.
            switch (request.getDr_code()) {
                case 2:
                    // The input is parsed from its string form; when parsing fails the stack trace
                    // is printed and neither the field nor dpsCache changes.
                    try {
                        requestedSequence = Integer.parseInt(String.valueOf(request.getInput()));
                        dpsCache.updateSequence(requestedSequence);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    // The input must be an Integer; it becomes the packet size used by both send
                    // paths.
                    setPacketMaxSize(BleDeviceController.this, ((Integer) request.getInput()).intValue());
                    break;
                case 8:
                    // Raw device data is forwarded only when it arrives as a DeviceDataBean and a
                    // to-device listener is set; otherwise it is dropped.
                    if (request.getRequestParams() instanceof DeviceDataBean && toDeviceListener != null) {
                        DeviceDataBean deviceDataBean = (DeviceDataBean) request.getRequestParams();
                        toDeviceListener.onReceive(getDeviceId(), deviceDataBean);
                    }
                    break;
                case 6:
                    // IoT data also updates packetMaxSize before it is forwarded, and it is
                    // dropped when no IoT listener is set or the params have another type.
                    if (request.getRequestParams() instanceof DevIotDataBean && iotChannelListener != null) {
                        final DevIotDataBean devIotDataBean = (DevIotDataBean) request.getRequestParams();
                        setPacketMaxSize(BleDeviceController.this, devIotDataBean.getPacketMaxSize());
                        iotChannelListener.onReceive(getDeviceId(), devIotDataBean);
                    }
                    break;
                default:
                    onDeviceRequest(request);
                    break;
            }
        }
    };
    /**
     * Built with the main-looper handler, which handleBatchDps clears of pending messages.
     */
    public ControllerDpsCache dpsCache = new ControllerDpsCache(handler);
    /**
     * Kept so that receivers added before the delegate exists can be registered when
     * initBleDelegate creates it.
     */
    public List<BleResponseReceiver> deviceListeners = new CopyOnWriteArrayList<>();
    /**
     * Listener for the v4 data channel: state changes overwrite dataChannelType, errors and
     * progress go to the caller's listener, and results are checked and parsed by
     * processDpsPacket.
     */
    public final MeshActionCallback v4DataChannelCallback = new MeshActionCallback() {
        @Override
        public void onStateChanged(int state) {
            dataChannelType = state;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            failDataChannel(errorCode, errorMsg);
        }

        @Override
        public void onProgress(int progress) {
            onDataChannelProgress(progress);
        }

        @Override
        public void onResult(DataChannelResult result) {
            processDpsPacket(result);
        }
    };

    /**
     * Listener for the v1 channel: parsed batches go to handleBatchDps, errors fail the channel,
     * and a session string finishes it with that session.
     */
    public final DataChannelRequestListener v1DataChannelCallback = new DataChannelRequestListener() {
        @Override
        public void onData(DataParseBean parseBean) {
            handleBatchDps(parseBean);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            failDataChannel(errorCode, errorMsg);
        }

        @Override
        public void onData(String session) {
            finishDataChannel(session);
        }
    };
    /**
     * Converts audio control and data packets from the delegate into argument objects and passes
     * them to the abstract audio hooks.
     */
    public final LEAudioStatusListener leAudioCallback = new LEAudioStatusListener() {
        @Override
        public void onStartSpeech(AudioControlStartSpeech controlStartSpeech) {
            // Format is looked up by name in the audio format enum, and the dialog id is passed on
            // as a string.
            TuyaLEAudioStartArgs args = new TuyaLEAudioStartArgs(
                    ThingLEAudioEnum.LEAudioFormat.valueOf(controlStartSpeech.getAudioFormat()),
                    controlStartSpeech.getAudioProfile(),
                    controlStartSpeech.getSuppressEarcon(),
                    String.valueOf(controlStartSpeech.getDialogId()),
                    controlStartSpeech.getPlayVoice()
            );
            leAudioStartSpeech(args);
        }

        @Override
        public void onEndpointSpeech(int status) {
            // Endpoint and stop status codes reach the subclass as decimal strings.
            leAudioEndpointSpeech(String.valueOf(status));
        }

        @Override
        public void onProvideSpeech(AudioControlProvideSpeech provideSpeech) {
            TuyaLEAudioProvideArgs args = new TuyaLEAudioProvideArgs(
                    ThingLEAudioEnum.LEAudioFormat.valueOf(provideSpeech.getAudioFormat()),
                    provideSpeech.getAudioProfile(),
                    String.valueOf(provideSpeech.getDialogId())
            );
            leAudioProvideSpeech(args);
        }

        @Override
        public void onAudioData(AudioData audioData) {
            // A null packet is ignored, so receiveLEAudioData never sees null.
            if (audioData == null) {
                return;
            }
            TuyaLEAudioDataArgs args = new TuyaLEAudioDataArgs(
                    ThingLEAudioEnum.LEAudioFormat.valueOf(audioData.audioFormat),
                    audioData.contentData
            );
            receiveLEAudioData(args);
        }

        @Override
        public void onStopSpeech(int status) {
            leAudioStopSpeech(String.valueOf(status));
        }
    };
    public abstract void leAudioStartSpeech(TuyaLEAudioStartArgs args);

    public abstract void leAudioProvideSpeech(TuyaLEAudioProvideArgs args);

    public abstract void receiveLEAudioData(TuyaLEAudioDataArgs args);

    public abstract void leAudioEndpointSpeech(String text);

    public abstract void leAudioStopSpeech(String result);

    /**
     * Subclass hook for sending the phone's current time to the device; it is not called in this
     * class.
     */
    public abstract void publishSystemTime();

    /**
     * A null result is ignored and leaves the channel open; an unsupported result fails it with
     * 205201.
     */
    private void processDpsPacket(DataChannelResult result) {
        if (result == null) {
            return;
        }
        if (result.isSupported()) {
            processBigDataDps(result);
        } else {
            failDataChannel(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public String getTag() {
        // The base controller has no tag.
        return null;
    }

    /**
     * Number of batch entries parsed from the current big-data result; it is the denominator for
     * upload progress and is set back to 0 when the upload ends.
     */
    public AtomicInteger bigDataPendingCount = new AtomicInteger(0);

    /**
     * Parses the raw result. When there are entries, a DataCustom2ChannelListener gets them first;
     * then they are either kept locally or uploaded in chunks. An empty or unparsable result
     * clears the device's copy for that sequence and finishes the channel.
     */
    private void processBigDataDps(DataChannelResult result) {
        DataParseBean parseBean = DataParser.parse(controllerBean.devId, controllerBean.address, result.getData());
        if (parseBean != null && parseBean.batchDps != null && parseBean.batchDps.size() > 0) {
            bigDataPendingCount.set(parseBean.batchDps.size());
            List<ChannelDataDps> channelDataDpsList = null;
            // Converted only when the listener can take the list, and the result is remembered so
            // the local-processing branch can reuse it.
            if (dataChannelListener instanceof DataCustom2ChannelListener) {
                channelDataDpsList = toChannelDataDpsList(parseBean.batchDps);
                ((DataCustom2ChannelListener) dataChannelListener).onDpsReceived(channelDataDpsList);
                L.i(LOG_TAG, "[DATA_CHANNEL] onDpsReceived, channelDataDpsList.size:" + channelDataDpsList.size());
            }
            // When the security manager marks this device for local processing, nothing is
            // uploaded: the list is stored in dataExtras, the device's copy is cleared by
            // sequence, and finishDataChannel hands dataExtras to the listener.
            if (TuyaSecurityManager.INSTANCE.isBigDataLocalProcessing(getDeviceId())) {
                List<ChannelDataDps> channelDataDpsList_used = channelDataDpsList;
                if (channelDataDpsList_used == null || channelDataDpsList_used.size() == 0) {
                    channelDataDpsList_used = toChannelDataDpsList(parseBean.batchDps);
                }
                dataExtras.put("local_processing_dps_data", channelDataDpsList_used);

                bleDelegate.clearBigData(result.getSequence());
                finishDataChannel();
            } else {
                uploadBigDataToServer(result.getSequence(), controllerBean.devId, parseBean.batchDps);
            }
        } else {
            bleDelegate.clearBigData(result.getSequence());
            finishDataChannel();
        }
    }

    /**
     * Sends a message tagged with the device address to the event reporter.
     */
    public void reportPublishLog(final String msg) {
        BleEventReporter.INSTANCE.report(controllerBean.address, msg);
    }

    /**
     * Uploads the v1 batch list in chunks of at most 100, removing each chunk from the list and
     * calling itself again after each success. For example 230 entries take three requests of 100,
     * 100 and 30, and the fourth call finds the list empty and finishes. On failure the chunk is
     * given back to deviceIdProvider and the channel fails with 263.
     */
    private void uploadDpsToServer(String devId, List<DataParseBean.BatchDps> dpsUploadList) {
        L.d(LOG_TAG, "uploadToServer() called with: deviceId = [" + devId + "], dpsList = [" + dpsUploadList.size() + "]");
        final List<DataParseBean.BatchDps> batchDpsList = takeBatch(dpsUploadList);
        if (batchDpsList.size() == 0) {
            finishDataChannel();
        } else {
            bigDataUploader.reportBleBatchDps(devId, devId, JSON.toJSONString(batchDpsList), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean response, String apiName) {
                    deviceIdProvider.restoreDps(batchDpsList);
                    failDataChannel(263, "ERROR_DATA_UPLOAD");
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean response, String apiName) {
                    L.d(LOG_TAG, "upload bleDeviceDpReport  onSuccess " + response);
                    uploadDpsToServer(devId, dpsUploadList);
                }
            });
        }
    }

    /**
     * Same chunked, recursive upload as uploadDpsToServer, but it reports progress and clears the
     * device's copy by sequence when done. synchronized covers only one step, because each next
     * step starts from the network callback as a new call.
     */
    private synchronized void uploadBigDataToServer(final int sequence, final String devId, final List<DataParseBean.BatchDps> dpsUploadList) {
        L.d(LOG_TAG, "uploadBigDataToServer() called with: deviceId = [" + devId + "], dpsList = [" + dpsUploadList.size() + "]");
        final List<DataParseBean.BatchDps> batchDpsList = takeBatch(dpsUploadList);
        if (dataChannelListener instanceof DataCustom2ChannelListener && bigDataPendingCount.get() > 0) {
            // The list has already shrunk by the chunk, so progress counts that chunk as done,
            // using integer division. With 250 pending, calls report 40, 80 and 100, and the final
            // empty call reports 100 again before finishing.
            int uploadProgress = (bigDataPendingCount.get() - dpsUploadList.size()) * 100 / bigDataPendingCount.get();
            ((DataCustom2ChannelListener) dataChannelListener).onUploadProgress(uploadProgress);
            L.i(LOG_TAG, "[DATA_CHANNEL] uploadProgress:" + uploadProgress);
        }
        // Nothing left to send: reset the counter, finish the channel, then clear the device's
        // data for this sequence.
        if (batchDpsList.size() == 0) {
            bigDataPendingCount.set(0);
            finishDataChannel();
            bleDelegate.clearBigData(sequence);
            L.d(LOG_TAG, "[upload] data upload over");
        } else {
            L.d(LOG_TAG, "[upload] uploadToServer size = " + batchDpsList.size() +
                    ", data = " + JSON.toJSONString(batchDpsList));
            bigDataUploader.reportBleBatchDps(devId, devId, JSON.toJSONString(batchDpsList), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean response, String apiName) {
                    L.d(LOG_TAG, "uploadBigDataToServer:" + "[upload][ERROR] size = " + batchDpsList.size() +
                            ",  msg = " + businessResponse.getErrorCode()
                            + "  " + businessResponse.getErrorMsg());
                    // Fails the channel with 263 and the server's code and message, and ends the
                    // upload chain at this chunk.
                    failDataChannel(263, businessResponse.getErrorCode() + "  " + businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean response, String apiName) {
                    // Goes on with the same list object, which takeBatch has already shortened by
                    // the chunk just sent.
                    uploadBigDataToServer(sequence, devId, dpsUploadList);
                    L.d(LOG_TAG, "[upload][SUCCESS] upload size = " + batchDpsList.size() + "\uff1a upload result " + response);
                }
            });
        }
    }


    /**
     * Subclass hooks called from both connect paths after lastConnectTime has been updated.
     */
    public abstract void onConnectError(int connectType, int code, String msg);

    public abstract void onConnectSuccess(ConnectRsp rsp);

    /**
     * A paired device is reset through the delegate, which receives the response; an unpaired one
     * is only disconnected and the response is not called.
     */
    public void resetDevice(ActionResponse<Boolean> response) {
        if (pairingState.isPaired()) {
            bleDelegate.resetDevice(response);
        } else {
            L.w(LOG_TAG, "device is not pair,disconnect ,devId = " + controllerBean.devId);
            bleDelegate.disconnectDeviceAction();
        }
    }

    public void sendActivateInfo(Map<String, Object> param, ActionResponse<Boolean> response) {
        // A null result means checkActivateInfo has already reported PARAM_ERROR, so nothing is
        // sent.
        final Map<String, String> result = checkActivateInfo(param, response);
        if (result != null) {
            bleDelegate.sendActivateInfo(result, response);
        }
    }

    /**
     * Serialises param to JSON, encodes it as UTF-8 and puts a two-byte sub-command before it:
     * 1006 gives 0x00 0x01 and 1007 gives 0x00 0x02. A 10-byte JSON body therefore becomes 12
     * bytes. A null param or any other type returns without calling the response.
     */
    public void sendPskActivatorInfo(int activatorType, Map<String, Object> param, ActionResponse<Boolean> response) {
        if (param == null) {
            return;
        }
        final String paramDataString = JSONObject.toJSONString(param);
        L.d(LOG_TAG, "[sendPSKActivatorInfo] param data String:" + paramDataString);
        final byte[] contentArr = ByteUtils4.toUtf8Bytes(paramDataString);
        byte[] dataByteArr = null;
        if (activatorType == PSK_SUB_TYPE) {
            L.i(LOG_TAG, "[sendPSKActivatorInfo] activatorType is PSK, subCmd is: 0x0001");
            dataByteArr = ByteUtils4.concat(new byte[]{0x00, 0x01}, contentArr);
        } else if (activatorType == PSK_ACTIVATOR_TYPE) {
            L.i(LOG_TAG, "[sendPSKActivatorInfo] activatorType is PSK, subCmd is: 0x0002");
            dataByteArr = ByteUtils4.concat(new byte[]{0x00, 0x02}, contentArr);
        } else {
            L.e(LOG_TAG, "[sendPSKActivatorInfo] activatorType no match");
            return;
        }
        L.d(LOG_TAG, "[sendPSKActivatorInfo] dataByteArr:" + Arrays.toString(dataByteArr));
        // Goes through transferDataApp2Device, so the connection check and the single-send flag
        // apply; every failure reaches the caller as 205202 PARAM_ERROR, whatever the original
        // code was.
        transferDataApp2Device(dataByteArr, new OnBleSendChannelListener() {
            @Override
            public void onFailure(int code, String msg) {
                L.i(LOG_TAG, "[sendPSKActivatorInfo] transferDataApp2Device onFailure, code:" + code + ",msg:" + msg);
                if (response != null) {
                    response.onError(205202, "PARAM_ERROR");
                }
            }

            @Override
            public void onSuccess() {
                L.i(LOG_TAG, "[sendPSKActivatorInfo] transferDataApp2Device onSuccess");
                if (response != null) {
                    response.onSuccess(true);
                }
            }
        });
    }


    public void sendWifiInfo(Map<String, Object> param, ActionResponse<Boolean> response) {
        // Requires ssid, pwd, region and env; a missing one is reported by checkWifiParams and
        // nothing is sent.
        final Map<String, String> result = checkWifiParams(param, response);
        if (result != null) {
            bleDelegate.sendWifiInfo(result, response);
        }
    }

    /**
     * Both ZigBee activation calls pass straight to the delegate without any parameter checks.
     */
    public void sendZigBeeOldActivate(ActionResponse<Boolean> response) {
        bleDelegate.sendZigBeeOldActivate(response);
    }

    public void sendZigBeeActivateInfo(Map<String, Object> param, ActionResponse<Boolean> response) {
        bleDelegate.sendZigBeeActivateInfo(param, response);
    }

    /**
     * The packet size must pass the number check and be above zero, or PARAM_ERROR is reported. It
     * is removed from the caller's own map, and the remaining entries are sent with the size as
     * its own argument.
     */
    public void activateWithPacketSize(Map<String, Object> param, ActionResponse<Boolean> response) {
        final Object packetSizeObj = param.get(PACKET_MAX_SIZE_KEY);
        if (!ActivateParamUtils.isValidNumber(packetSizeObj)) {
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }
        final int packetSize = Integer.parseInt(packetSizeObj.toString());
        if (packetSize <= 0) {
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }
        param.remove(PACKET_MAX_SIZE_KEY);
        bleDelegate.sendActivatedInfo(param, packetSize, response);
    }

    /**
     * A null listener is ignored, so this setter cannot clear a listener that is already set.
     */
    public void setIotChannelListener(OnBleIoTChannelListener listener) {
        if (listener != null) {
            this.iotChannelListener = listener;
        }
    }

    /**
     * Unlike setIotChannelListener this accepts null, which stops forwarding of request code 8.
     */
    public void setToDeviceListener(OnBleToDeviceListener listener) {
        this.toDeviceListener = listener;
    }

    /**
     * Connects with compatibilityActivation set, which makes the status listener hold back
     * disconnect events and lets one retry happen. The flag stays true after success and is
     * cleared only by the retry path or setCompatibilityActivation.
     */
    public void connectForCompatibility(ConnectOpt opt) {
        L.d(LOG_TAG, "activateForCompatibility");
        lastConnectTime = System.currentTimeMillis();
        requestedSequence = -1;
        compatibilityActivation = true;
        bleDelegate.connectDeviceAction(opt, new ConnectActionResponse() {
            @Override
            public void onError(int connectType, int code, String msg) {
                // Only the first failure with code 207 is retried, and only when a login key is
                // present. The flag is cleared before the retry so a second 207 goes to
                // onConnectError. The retry runs after 500 ms, on the main looper, and only for
                // BleDeviceControllerImpl.
                if (compatibilityActivation && code == 207 && !TextUtils.isEmpty(connectParam.loginKey)) {
                    L.i(LOG_TAG, "activate error, retry to connect");
                    setCompatibilityActivation(BleDeviceController.this, false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (BleDeviceController.this instanceof BleDeviceControllerImpl) {
                                ((BleDeviceControllerImpl) BleDeviceController.this).startProtocolConnect();
                            }
                        }
                    }, 500);
                } else {
                    L.d(LOG_TAG, "onError() called with: connectType = [" + connectType + "], code = [" + code + "], msg = [" + msg + "]");
                    // Errors that are not retried stamp the time and go to onConnectError, as in
                    // connectDevice.
                    lastConnectTime = System.currentTimeMillis();
                    onConnectError(connectType, code, msg);
                }
            }

            @Override
            public void onSuccess(ConnectRsp rsp) {
                L.i(LOG_TAG, "onSuccess: ");
                lastConnectTime = System.currentTimeMillis();
                onConnectSuccess(rsp);
            }
        });
    }

    public void connectDevice(ConnectOpt opt) {
        // Type-1 connects for the hard-coded product id take the compatibility path, which adds
        // the disconnect suppression and the single retry.
        if (TextUtils.equals(controllerBean.productId, "u7rzifab") && opt.getConnectType() == 1) {
            connectForCompatibility(opt);
            return;
        }
        // The time is stamped and the sequence reset before the connect so that activeValue and
        // request code 2 reflect this attempt.
        lastConnectTime = System.currentTimeMillis();
        requestedSequence = -1;
        bleDelegate.connectDeviceAction(opt, new ConnectActionResponse() {
            @Override
            public void onError(int connectType, int code, String msg) {
                L.d(LOG_TAG, "onError() called with: connectType = [" + connectType + "], code = [" + code + "], msg = [" + msg + "]");
                lastConnectTime = System.currentTimeMillis();
                onConnectError(connectType, code, msg);
            }

            @Override
            public void onSuccess(ConnectRsp rsp) {
                L.i(LOG_TAG, "onSuccess: ");
                lastConnectTime = System.currentTimeMillis();
                onConnectSuccess(rsp);
            }
        });
    }

    public void disconnectLink() {
        bleDelegate.disconnectDeviceAction();
    }

    /**
     * A null or empty list sends a query with an empty id list. Ids are parsed in order and
     * parsing stops at the first one that is not an integer, so for "1","x","3" only 1 is queried.
     */
    public void queryDpsByIds(List<String> dpsIds, ActionResponse<Boolean> response) {
        final List<Integer> dpsIdList2 = new ArrayList<>();
        try {
            if (dpsIds != null && dpsIds.size() > 0) {
                for (String id : dpsIds) {
                    dpsIdList2.add(Integer.valueOf(id));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DpsQueryDp queryDp = new DpsQueryDp();
        queryDp.dpIdList = dpsIdList2;
        bleDelegate.queryDps(queryDp, response);
    }

    public void publishDps(String dpsIdAndDpsTypeString, String dps, ActionResponse<Boolean> content) {
        // A publish needs id, type and value lists that are non-null and a non-empty id list;
        // otherwise it is logged, reported and answered with 205223 DPS_INVALID.
        final DpsCombine dpsCombine = DpsCombineBuilder.build(dpsIdAndDpsTypeString, dps);
        if (dpsCombine.dpIdList != null && dpsCombine.dpTypeList != null && dpsCombine.valueList != null
                && dpsCombine.dpIdList.size() != 0) {
            bleDelegate.publishDps(dpsCombine, content);
        } else {
            L.e(LOG_TAG, "sendDps dpIdList is empty");
            reportPublishLog("[publish]no dps or dps is invalid");
            if (content != null) {
                content.onError(205223, "DPS_INVALID");
            }
            return;
        }
        // Only reached after the delegate has accepted the publish, so rejected dps do not count
        // as activity.
        lastConnectTime = System.currentTimeMillis();
    }

    /**
     * Copies the device-reported fields into the current bean; a null response leaves the bean
     * unchanged.
     */
    public void updateDeviceInfo(DeviceInfoRsp deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        controllerBean.dv = deviceInfo.deviceVersion;
        controllerBean.pv = deviceInfo.protocolVersion;
        controllerBean.authKey = deviceInfo.authKey;
        controllerBean.oldDevId = deviceInfo.devId;
        controllerBean.mv = deviceInfo.mcuVersion;
        controllerBean.newAuthKey = deviceInfo.newAuthKey;
        controllerBean.needBeaconKey = deviceInfo.needBeaconKey;
        controllerBean.plugPlayFlag = deviceInfo.plugPlayFlag;
        controllerBean.zigbeeMac = deviceInfo.zigbeeMac;
        controllerBean.deviceCapability = deviceInfo.deviceCapability;
        controllerBean.otaChannelList = deviceInfo.otaChannelList;
    }

    /**
     * Only DataCustomChannelListener gets progress; plain listeners ignore it.
     */
    public void onDataChannelProgress(int progress) {
        if (dataChannelListener instanceof DataCustomChannelListener) {
            ((DataCustomChannelListener) dataChannelListener).onProgress(progress);
        }
    }

    @Override
    public void stopConfig() {
    }

    /**
     * Finishes with an empty session string.
     */
    public void finishDataChannel() {
        finishDataChannel("");
    }

    /**
     * A DataCustomChannelListener receives dataExtras before onSuccess. The listener and type are
     * then cleared, so a later finish or fail does not reach it. The running flag is cleared even
     * when no listener is set.
     */
    public void finishDataChannel(String session) {
        if (dataChannelListener != null) {
            if (dataChannelListener instanceof DataCustomChannelListener) {
                ((DataCustomChannelListener) dataChannelListener).onDataFinish(dataExtras);
            }
            L.i(LOG_TAG, "onDataChannelSuccess()");
            dataChannelListener.onSuccess(session);
            dataChannelListener = null;
            dataChannelType = -1;
        }
        dataChannelRunning.compareAndSet(true, false);
    }

    /**
     * Duplicates and null are skipped, so each listener is notified at most once per status.
     */
    public void addConnectStatusListener(OnBleConnectStatusListener listener) {
        if (listener != null && !connectStatusListeners.contains(listener)) {
            connectStatusListeners.add(listener);
        }
    }


    public void removeConnectStatusListener(OnBleConnectStatusListener listener) {
        connectStatusListeners.remove(listener);
    }

    public void getBluetoothState(final ActionResponse<BluetoothBondStateBean> response) {
        bleDelegate.getBluetoothState(response);
    }

    /**
     * Delegate status value 2 is the only one treated as physically connected; every send and
     * data-channel start checks it first.
     */
    public boolean isPhyConnected() {
        return bleDelegate.getBlePhyConnectStatus() == 2;
    }

    private void notifyConnectStatusListeners(final String status) {
        // Iterates over a snapshot, so listeners that add or remove themselves during the callback
        // do not change this round.
        List<OnBleConnectStatusListener> copyList = new ArrayList<>(connectStatusListeners);
        for (OnBleConnectStatusListener connectStatusListener : copyList) {
            connectStatusListener.onStatusChanged(status);
        }
    }

    /**
     * Static entry point for code that holds a controller and needs to broadcast a status.
     */
    public static void notifyConnectStatus(BleDeviceController controller, String status) {
        controller.notifyConnectStatusListeners(status);
    }

    public void fetchWifiDevInfo(ActionResponse<WiFiDevInfo> response) {
        bleDelegate.fetchWifiDevInfoRet(response);
    }

    //======================================data channel==================================================

    public DataChannelListener dataChannelListener;
    /**
     * Type of the active data channel; -1 means none. It is set on start and by v4 state callbacks
     * and reset when the channel finishes or fails.
     */
    public int dataChannelType = -1;

    /**
     * True from a v4 start until finish or fail; together with the delegate's own flag it decides
     * whether a new start counts as a channel already in use.
     */
    public final AtomicBoolean dataChannelRunning = new AtomicBoolean(false);

    /**
     * While a channel is running, a request of the same type, or any request when the current type
     * is 0, just replaces the listener, and the old one is no longer notified. Another type fails
     * with 205708 on the new listener only. For example, with type 2 running, type 3 fails and
     * type 2 takes over. An idle channel is started as v4.
     */
    @Override
    public void startDataChannel(String session, int type, final DataChannelListener listener) {
        if (!isPhyConnected()) {
            if (listener != null) {
                listener.onFail(205715,
                        "DEVICE_CONNECTED_ERROR");
            }
            return;
        }
        L.i(LOG_TAG, "[DATA_CHANNEL] startDataChannel ,devId :" + session + ",type:" + type);
        if (bleDelegate.isDataChannelRunning() || dataChannelRunning.get()) {
            L.i(LOG_TAG, "[DATA_CHANNEL] startDataChannel , the data channel is running...");
            if (type == dataChannelType || dataChannelType == 0) {
                L.i(LOG_TAG, "[DATA_CHANNEL] startDataChannel , update data channel listener");
                dataChannelListener = listener;
            } else {
                L.i(LOG_TAG, "[DATA_CHANNEL] startDataChannel , return by using error");
                if (listener != null) {
                    L.i(LOG_TAG, "[DATA_CHANNEL][controller] startDataChannel return error...");
                    listener.onFail(205708,
                            "CHANNEL_ON_USING");
                }
            }
        } else {
            L.i(LOG_TAG, "[DATA_CHANNEL][controller] startDataChannel launch deleagte start datachannel...");
            dataChannelType = type;
            dataChannelListener = listener;
            L.i(LOG_TAG, "[DATA_CHANNEL] startDataChannel , start v4 delegate data channel");
            dataChannelRunning.compareAndSet(false, true);
            bleDelegate.startV4DataChannel(type);
        }
    }

    /**
     * Empty on purpose in the base controller; the arguments are ignored.
     */
    @Override
    public void clearDataChannel(String session, int type, DataChannelListener listener) {
        //no-op
    }

    /**
     * Notifies the listener once, then clears it and the type, so later failures or finishes do
     * not reach it; the running flag is cleared either way.
     */
    public void failDataChannel(int errorCode, String errorMsg) {
        if (dataChannelListener != null) {
            dataChannelListener.onFail(errorCode, errorMsg);
            dataChannelListener = null;
            dataChannelType = -1;
        }
        dataChannelRunning.compareAndSet(true, false);
    }

    /**
     * Static setters and getters give callbacks and other classes access to these fields; each
     * setter returns the value it stored.
     */
    public static boolean setCompatibilityActivation(final BleDeviceController controller, final boolean newValue) {
        controller.compatibilityActivation = newValue;
        return newValue;
    }

    public static int setDataChannelType(final BleDeviceController controller, final int newValue) {
        controller.dataChannelType = newValue;
        return newValue;
    }

    /**
     * Set by connectForCompatibility and cleared before its single retry; the status listener and
     * the retry check both read it.
     */
    public boolean compatibilityActivation = false;

    public static int setPacketMaxSize(final BleDeviceController controller, final int newValue) {
        controller.packetMaxSize = newValue;
        return newValue;
    }

    public static void onDpsPacket(BleDeviceController controller, DataChannelResult result) {
        controller.processDpsPacket(result);
    }

    public static boolean isCompatibilityActivation(BleDeviceController controller) {
        return controller.compatibilityActivation;
    }

    public static OnBleToDeviceListener getToDeviceListener(BleDeviceController controller) {
        return controller.toDeviceListener;
    }

    public static OnBleIoTChannelListener getIotChannelListener(BleDeviceController controller) {
        return controller.iotChannelListener;
    }

    public static void onDataParse(BleDeviceController controller, DataParseBean parseBean) {
        controller.handleBatchDps(parseBean);
    }

    public static AtomicBoolean getIotSendingFlag(BleDeviceController controller) {
        return controller.iotSendingFlag;
    }

    /**
     * Copies delegate, address, connect type and both timeouts from the current connectOpt and
     * takes autoConnect from the current bean. connectOpt must already be non-null, and the field
     * is replaced by the new option.
     */
    private ConnectOpt buildConnectOpt() {
        connectOpt = new ConnectOpt.Builder()
                .setRequestDelegate(connectOpt.getDelegate())
                .setAddress(connectOpt.getAddress())
                .setConnectType(connectOpt.getConnectType())
                .setPhyConnectTimeout(connectOpt.getPhyConnectTimeout())
                .setTimeout(connectOpt.getTimeout())
                .setAutoConnect(controllerBean.autoConnect)
                .build();
        return connectOpt;
    }


    /**
     * Resumes the big-data upload with the given sequence, device id and remaining list.
     */
    public static void forwardError(BleDeviceController controller, int i, String s, List<DataParseBean.BatchDps> batchDpsList) {
        controller.uploadBigDataToServer(i, s, batchDpsList);
    }

    /**
     * Resumes the v1 chunked upload with the remaining list.
     */
    public static void clearUploadedDps(BleDeviceController controller, String devId, List<DataParseBean.BatchDps> dpsUploadList) {
        controller.uploadDpsToServer(devId, dpsUploadList);
    }

    /**
     * token, ssid and pwd are required and checked in that order; the first missing one reports
     * PARAM_ERROR and returns null. reg and mac are copied when present. Every value is converted
     * with toString and all other keys are dropped.
     */
    private Map<String, String> checkActivateInfo(Map<String, Object> param, ActionResponse<Boolean> response) {
        if (!param.containsKey(TOKEN_KEY) || param.get(TOKEN_KEY) == null) {
            if (response != null) {
                L.e(LOG_TAG, "[checkActivateInfo] token is NULL");
                response.onError(205202, "PARAM_ERROR");
            }
            return null;
        }
        final Object token = param.get(TOKEN_KEY);
        if (!param.containsKey(SSID_KEY) ||
                param.get(SSID_KEY) == null) {
            if (response != null) {
                L.e(LOG_TAG, "[checkActivateInfo] ssid is NULL");
                response.onError(205202, "PARAM_ERROR");
            }
            return null;
        }
        final Object ssid = param.get(SSID_KEY);
        if (!param.containsKey(PWD_KEY) ||
                param.get(PWD_KEY) == null) {
            if (response != null) {
                L.e(LOG_TAG, "[checkActivateInfo] pwd is NULL");
                response.onError(205202, "PARAM_ERROR");
            }
            return null;
        }
        final Object pwd = param.get(PWD_KEY);
        final Map<String, String> res = new HashMap<>();
        res.put(TOKEN_KEY, token.toString());
        res.put(SSID_KEY, ssid.toString());
        res.put(PWD_KEY, pwd.toString());

        if (param.containsKey(REG_KEY) &&
                param.get(REG_KEY) != null) {
            res.put(REG_KEY, param.get(REG_KEY).toString());
        }

        if (param.containsKey(MAC_KEY) &&
                param.get(MAC_KEY) != null) {
            res.put(MAC_KEY, param.get(MAC_KEY).toString());
        }

        return res;
    }

    /**
     * Keeps only the time and dps of each batch entry and skips null entries; null or empty input
     * returns the shared immutable empty list.
     */
    private List<ChannelDataDps> toChannelDataDpsList(List<BatchDps> bPSs) {
        if (bPSs == null || bPSs.isEmpty()) {
            return Collections.emptyList();
        }
        final List<ChannelDataDps> result = new ArrayList<>(bPSs.size());
        for (BatchDps batchDps : bPSs) {
            if (batchDps != null) {
                result.add(new ChannelDataDps(batchDps.getDpsTime(),
                        batchDps.getDps()));
            }
        }
        return result;
    }

    /**
     * ssid, pwd, region and env are all required and checked in that order; any other keys are not
     * passed on to the delegate.
     */
    private Map<String, String> checkWifiParams(Map<String, Object> param, ActionResponse<Boolean> response) {
        if (!param.containsKey(SSID_KEY) ||
                param.get(SSID_KEY) == null) {
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return null;
        }
        final Object ssid = param.get(SSID_KEY);
        if (!param.containsKey(PWD_KEY) ||
                param.get(PWD_KEY) == null) {
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return null;
        }
        final Object pwd = param.get(PWD_KEY);
        if (!param.containsKey(REGION_KEY) ||
                param.get(REGION_KEY) == null) {
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return null;
        }
        final Object region = param.get(REGION_KEY);
        if (!param.containsKey(ENV_KEY) ||
                param.get(ENV_KEY) == null) {
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return null;
        }
        final Object env = param.get(ENV_KEY);
        final Map<String, String> res = new HashMap<>();
        res.put(SSID_KEY, ssid.toString());
        res.put(PWD_KEY, pwd.toString());
        res.put(REGION_KEY, region.toString());
        res.put(ENV_KEY, env.toString());
        return res;

    }

    /**
     * Stored so a delegate created later receives it, and also added to the current delegate when
     * there is one; the list itself skips duplicates.
     */
    public void addDeviceListener(BleResponseReceiver listener){
        if (null != deviceListeners && !deviceListeners.contains(listener)) {
            deviceListeners.add(listener);
        }
        if (bleDelegate != null) {
            bleDelegate.addResponseReceiver(listener);
        }
    }
    /*-------------------------------大数据处理相关--------------------------------------*/
    public BleDeviceBusiness bigDataUploader = new BleDeviceBusiness();
    /**
     * Supplies the device id for v1 uploads and takes back chunks whose upload failed.
     */
    public DeviceIdProvider deviceIdProvider = new DeviceIdProvider(this);
    @Override
    public void uploadCache(){
        dpsCache.uploadCache();
    }
    /**
     * Queries with an empty id list and only logs the outcome; the dps themselves arrive through
     * dpsReceiveListener.
     */
    public void syncAllDps() {
        DpsQueryDp queryDp = new DpsQueryDp();
        queryDp.dpIdList = new ArrayList<>();
        bleDelegate.queryDps(queryDp, new ActionResponse<Boolean>() {
            @Override
            public void onError(int code, String error) {
                L.e(LOG_TAG, "syncDeviceAllDps: code:" + code + ", msg:" + error);
            }

            @Override
            public void onSuccess(Boolean data) {
                L.d(LOG_TAG, "syncDeviceAllDps:, Boolean = " + data);
            }
        });
    }
    /**
     * Removes up to 100 entries from the front of the caller's list and returns them, so the
     * caller's list shrinks. For 130 entries it returns 100 and leaves 30; null or empty input
     * returns a new empty list.
     */
    public List<BatchDps> takeBatch(List<BatchDps> dpsUploadList) {
        if (dpsUploadList == null || dpsUploadList.size() == 0) {
            return new ArrayList<>();
        }
        final int size = Math.min(dpsUploadList.size(), 100);
        final List<BatchDps> toUploadList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            toUploadList.add(dpsUploadList.remove(0));
        }
        return toUploadList;
    }
    private void handleBatchDps(DataParseBean parseBean) {
        // Clears every pending message and callback on the shared handler, including a scheduled
        // compatibility retry and anything dpsCache has posted.
        handler.removeCallbacksAndMessages(null);
        // An empty parse fails the channel with 264, and a missing device id fails it with 261,
        // before any upload starts.
        if (parseBean == null || parseBean.batchDps == null || parseBean.batchDps.size() <= 0) {
            failDataChannel(264, "ERROR_DATA_CHECK");
            return;
        }
        final String devId = deviceIdProvider.getDeviceId();
        if (devId == null) {
            failDataChannel(261, "CODE_SDK_CHANNEL_ERROR_BLE_NO_DEV_ID");
            return;
        }
        // When local processing is enabled for the device the channel finishes without an upload;
        // otherwise the batches are uploaded in chunks by uploadDpsToServer.
        if (TuyaSecurityManager.INSTANCE.isBigDataLocalProcessing(devId)) {
            finishDataChannel();
        } else {
            uploadDpsToServer(devId, parseBean.batchDps);
        }
    }

}
