/*
 * Drives one BLE device link: it connects (retrying once on three error codes), optionally
 * requests an auth key, fetches device info, optionally activates through the delegate, then hands
 * pairing to the subclass, and it also carries data, OTA, file, ZigBee and audio request
 * callbacks. Each operation stores its response callback in a field and posts a delayed message to
 * a main-looper Handler. A later superXxx success or error method cancels that message and fires
 * the callback, while handleMessage turns an expired message into the matching error. Writes go
 * through addXRequest, which queues them only while the connection manager reports status 2. A
 * disconnect runs destroy, which fails pending connect, instruction, data-channel and
 * file-transfer work with code 207 and resets the connect state.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.ble.core.GattCode;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.DataParseBean;
import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.packet.bean.AbsSubcontractReps;
import com.tuya.sdk.ble.core.packet.bean.BondStateRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.GetDevDataRep;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.packet.bean.WiFiDevInfoRep;
import com.tuya.sdk.ble.core.protocol.ITuyaBleFlow;
import com.tuya.sdk.ble.core.protocol.api.ActionOtaResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.api.ConnectActionResponse;
import com.tuya.sdk.ble.core.protocol.api.OnBleDeviceRequestListener;
import com.tuya.sdk.ble.core.protocol.api.OnBleDpsReceiveListener;
import com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener;
import com.tuya.sdk.ble.core.protocol.api.ProtocolActivatorDelegate;
import com.tuya.sdk.ble.core.protocol.entity.ActivatorResultParam;
import com.tuya.sdk.ble.core.protocol.entity.AuthKeyParam;
import com.tuya.sdk.ble.core.protocol.entity.BleDps;
import com.tuya.sdk.ble.core.protocol.entity.BleOtaParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectOpt;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;
import com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus;
import com.tuya.sdk.ble.core.protocol.entity.DeviceInfoRsp;
import com.tuya.sdk.ble.service.exception.BleConnectionException;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.tuya.smart.android.ble.api.DevIotDataBean;
import com.tuya.smart.android.ble.api.DeviceDataBean;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.audio.AudioCommnonResponse;
import com.tuya.smart.android.ble.api.audio.AudioCommonCommand;
import com.tuya.smart.android.ble.api.audio.AudioTokenBean;
import com.tuya.smart.android.ble.api.audio.LEAudioAlarmClockRequest;
import com.calverex.smart.android.ble.api.audio.LEAudioRequest;
import com.tuya.smart.android.ble.api.audio.LEAudioResult;
import com.tuya.smart.android.ble.connect.ConnectBuilder;
import com.tuya.smart.android.ble.connect.api.ConnectResponse;
import com.tuya.smart.android.ble.connect.api.INotifyDelegate;
import com.tuya.smart.android.ble.connect.api.OnBleConnectStatusChangeListener;
import com.tuya.smart.android.ble.connect.api.ReadRemoteRssiCallback;
import com.calverex.smart.android.ble.connect.request.XRequest;
import com.calverex.smart.android.ble.connect.request.XResponse;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract base for one device link. Subclasses provide the secret key, the device-info fetch,
 * pairing and the connect builder, and they feed device replies back through the public superXxx
 * and onXxx methods, which finish the stored callbacks.
 */
public abstract class AbsProtocolDelegate implements ITuyaBleFlow, Handler.Callback, INotifyDelegate, OnBleConnectStatusChangeListener {

    /**
     * Message codes for mHandler. Each one is posted delayed when a request starts and removed
     * when its result arrives; handleMessage maps the ones that fire into error callbacks, so a
     * code must be removed on success or the caller also receives a timeout error.
     */
    public static final int WHAT_DEVICE_INFO_TIMEOUT = 100;
    public static final int WHAT_DEVICE_PAIR_TIMEOUT = 101;
    public static final int WHAT_CONNECT_TOTAL_TIMEOUT = 102;
    public static final int WHAT_OTA_PER_STEP_TIMEOUT = 103;
    public static final int WHAT_WIFI_DEVICE_INFO_TIMEOUT = 104;
    public static final int WHAT_SEND_DEVICE_ACTIVATED_INFO_TIMEOUT = 107;
    public static final int WHAT_SEND_ZIG_BEE_ACTIVATE_INFO_TIMEOUT = 108;
    public static final int WHAT_SEND_ZIG_BEE_OLD_ACTIVATE_TIMEOUT = 109;
    public static final int WHAT_SEND_IOT_DATA_TIMEOUT = 110;
    public static final int WHAT_DATA_CHANNEL_V4_TIMEOUT = 111;
    public static final int WHAT_BOND_STATE_TIMEOUT = 112;
    public static final int WHAT_SEND_BLE_DATA_TIMEOUT = 113;
    public static final int WHAT_RECEIVER_AUDIO_REPORT_TOKEN_TIMEOUT = 114;
    public static final int WHAT_SEND_AUDIO_TOKEN_DELIVERY_TIMEOUT = 115;
    public static final int WHAT_SEND_AUDIO_ALARM_CLOCK_SETTTING_TIMEOUT = 116;
    public static final int WHAT_SENDER_AUDIO_COMMON_COMMAND_TIMEOUT = 117;
    public static final int WHAT_SEND_AUDIO_RESULT_TIMEOUT = 118;
    public static final int WHAT_SEND_AUDIO_REQUIRE_TOKEN_TIMEOUT = 119;
    public static final int WHAT_LINK_STATUS_TIMEOUT = 120;
    public static final int WHAT_SEND_FILE_TRANSFER_TIMEOUT = 121;

    public static final int TIME_DATA_CHANNEL_V4_TIMEOUT = 10000;
    /**
     * Ten seconds, the default wait for single-step replies such as device info, pairing, Wi-Fi
     * info, ZigBee activation, bond state and BLE data writes.
     */
    public static final long TIME_DEFAULT_CALLBACK_TIMEOUT = 10 * 1000;
    /**
     * onOtaPercentUpdate re-arms this timer on every progress report, so an OTA fails only when no
     * progress arrives for 15 s, not when the whole upgrade takes longer.
     */
    public static final long TIME_OTA_STEP_TIMEOUT = 15 * 1000;  // 每一个OTA步骤的最大时间间隔

    public static final String TAG = "tyble_AbsProtocolDelegate";

    /**
     * Map keys that sendActivateInfo and sendWifiInfo check with containsKey, so a key present
     * with an empty value still passes, except PARAM_MAC, which is dropped when blank.
     */
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_SSID = "ssid";
    public static final String PARAM_PWD = "pwd";
    public static final String PARAM_MAC = "mac";

    /**
     * Connect steps in increasing order: connectDeviceAction sets START, device info (plus cloud
     * activation for connect type 1) sets GET_INFO_COMPLETE, deviceConnectSuccess sets COMPLETE,
     * and destroy resets to INITIAL. superFetchDeviceInfoRetSuccess relies on this order through a
     * >= comparison.
     */
    public static final int CONNECT_INITIAL = 0;
    public static final int CONNECT_START = 1;
    public static final int CONNECT_GET_INFO_COMPLETE = 2;
    public static final int CONNECT_COMPLETE = 3;

    /**
     * OTA parameters stored by otaDevice for later steps.
     */
    public BleOtaParam mBleOtaParam;
    /**
     * Connection options set by connectDeviceAction or updateConnectOption. Many methods here read
     * its address, type or delegate without a null check, so they need a connect to have started
     * first.
     */
    public ConnectOpt mConnectOpt;
    /**
     * Chunker built by transferDataApp2Device when the payload is larger than the packet size;
     * startTransferData2DeviceBySubPkg pulls one chunk from it per call.
     */
    public ActivatedInfoHelper mSendDataToDeviceHelper;
    /**
     * The last app-to-device payload; its flag is prefixed to every chunk sent from it.
     */
    public DeviceDataBean mDeviceDataBean;
    // 当前连接的步骤
    public int mConnectState = CONNECT_INITIAL;

    /**
     * Built fresh on every device-info report and attached to the ConnectRsp in
     * deviceConnectSuccess.
     */
    public DeviceInfoRsp mDeviceInfoRep;

    /**
     * Receives every link status change first, before onStatusChanged decides whether to run
     * destroy.
     */
    public OnBleConnectStatusChangeListener onBleConnectStatusChangeListener;

    public OnBleDpsReceiveListener onBleDpsReceiveListener;
    public OnBleDeviceRequestListener onBleDeviceRequestListener;
    /**
     * Target of onChannelDataControllerCallback; nothing is delivered while it is unset.
     */
    public DataChannelRequestListener onDataChannelRequestListener;
    /**
     * Receives V4 data-channel progress, results and errors through the onDataChannel* methods.
     */
    public MeshActionCallback onV4DataChannelRequestListener;
    public OnMultiModeDevStatusListener onMultiModeDevStatusListener;

    /**
     * OTA callback stored by otaDevice and used by onOtaReady, onOtaPercentUpdate, onOtaSuccess
     * and onOtaError.
     */
    public ActionOtaResponse actionOtaResponse;

    /**
     * The pending connect callback. Every method that completes it nulls the field before invoking
     * it, so a connect attempt reports one result, and a re-entrant destroy or error from inside
     * the callback finds nothing left to report.
     */
    public ConnectActionResponse connectActionResponse;

    /**
     * Completion callbacks for requests whose replies arrive later. Each is paired with one WHAT_
     * timeout and a superXxx success/error method that removes that timeout before calling it.
     */
    public ActionResponse<AudioTokenBean> sendAudioTokenRequireResponse;
    public ActionResponse<AudioCommnonResponse> sendAudioCommonCommandResponse;
    public ActionResponse<Boolean> sendAudioTokenDeliveryResponse;
    public ActionResponse<Boolean> sendAudioAlarmClockSettingResponse;
    public ActionResponse<Boolean> sendLEAudioResultResponse;
    public ActionResponse<Boolean> sendZigBeeActivateInfoResponse;
    public ActionResponse<Boolean> sendZigBeeOldActivateResponse;
    public ActionResponse<Boolean> sendActivatedInfoResponse;
    public ActionProgressResponse<Boolean> sendFileTransferResponse;
    public ActionResponse<Boolean> stopFileTransferResponse;
    public ActionResponse<WiFiDevInfo> wiFiDevInfoActionResponse;
    public ActionResponse<BluetoothBondStateBean> bondStateRepActionResponse;

    /**
     * Stored by registerLEAudioListener.
     */
    public LEAudioStatusListener onLEAudioStatusListener;

    /**
     * Token state shared by the two token result methods: its tokenRequestType decides whether the
     * md5 token alone completes the request or whether a token report must follow.
     */
    public AudioTokenBean audioTokenBean;

    /**
     * Shared by startIotDataTransfer and transferDataApp2Device, so a later call replaces the
     * callback of an earlier one that has not finished.
     */
    public ActionResponse<Boolean> sendIOTInfoResponse;

    /**
     * Cleared by onDataChannelError and onDataChannelSuccess; destroy reports a 207 error only
     * when this is still true, so a finished channel is not failed twice.
     */
    public final AtomicBoolean mIsDataChannelRunning = new AtomicBoolean(false);//数据通道是否正在传输

    /**
     * destroy checks this to decide whether a file transfer must be failed with 207; the
     * file-transfer success and error methods clear it.
     */
    public final AtomicBoolean mIsFileTransfering = new AtomicBoolean(false);

    /**
     * Reset together with mIsFileTransfering by the file-transfer completion methods and by
     * destroy.
     */
    public final AtomicBoolean needStopFileTransfer = new AtomicBoolean(false);

    // 设备安全相关的密钥信息
    public ActivationInfo securityRaw = new ActivationInfo();

    /**
     * Copy-on-write list, so listeners can be added or removed while notifyDataTransferReport is
     * delivering; registerTransferListener rejects null and duplicates.
     */
    public final List<OnBleDataTransferListener> transferListenerList = new CopyOnWriteArrayList<>();

    // GATT MTU, 默认最小
    public int mGattMTU = 20;

    /**
     * 已经发送的指令集合
     */
    public Map<Integer, BaseActivator> mInstructionsMap = new ConcurrentHashMap<>(16);

    /**
     * Receivers registered through addBleResponseReceiver; instructions tracked in
     * mInstructionsMap are added here too and removed when stopped or destroyed.
     */
    public Set<BleResponseReceiver> mResponseReceiver = new HashSet<>();

    /**
     * Bound to the main looper with this object as callback, so every timeout runs handleMessage
     * on the main thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * Forwards data-channel data and errors to onDataChannelRequestListener and drops them while
     * no listener is registered.
     */
    public DataChannelCallback onChannelDataControllerCallback =
            new DataChannelCallback() {
        @Override
        public void onData(DataParseBean dataParseBean) {
            if(onDataChannelRequestListener != null) {
                onDataChannelRequestListener.onData(dataParseBean);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if(onDataChannelRequestListener != null) {
                onDataChannelRequestListener.onError(errorCode, errorMsg);
            }
        }

        @Override
        public void onData(String data) {
            if(onDataChannelRequestListener != null) {
                onDataChannelRequestListener.onData(data);
            }
        }
    };

    /**
     * Last OTA percent passed to the caller, used to suppress repeated values; it starts at 0, so
     * an initial report of 0 is not forwarded.
     */
    public int lastPercent = 0;

    /**
     * Data-channel progress throttle state; -1 and 0 let the first progress report through, and
     * both are reset after every success or error.
     */
    public int lastProgress = -1;
    public long lastPercentTimills = 0;

    /**
     * Routes V4 channel events into the onDataChannel* methods so that their shared cleanup
     * (running flag, timeout, throttle reset) runs for every outcome.
     */
    public V4DataChannelCallback onV4ChannelDataControllerCallback = new V4DataChannelCallback() {
        @Override
        public void onSuccess(MeshResult meshResult) {
            onDataChannelSuccess(meshResult);
        }

        @Override
        public void onProgress(int progress) {
            onDataChannelProgress(progress);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            onDataChannelError(errorCode, errorMsg);
        }
    };

    /**
     * Requests without a service UUID get the default service and characteristic. The request is
     * stamped with the device address and queued only when the manager reports status 2, the value
     * deviceConnectError treats as still connected; otherwise its response gets a
     * BleConnectionException at once, so callers hear about a broken link without waiting for a
     * timeout.
     */
    public void addXRequest(XRequest request) {
        if(request.getServiceUuid() == null) {
            request.setServiceUuid(BleUuids.SERVICE_1910);
            request.setCharacterUuid(BleUuids.CHAR_2B11);
        }

        request.setMac(mConnectOpt.getAddress());
        if(BleConnectManager.getInstance().getConnectStatus(mConnectOpt.getAddress()) == 2) {
            BleConnectManager.getInstance().addRequest(request);
        } else {
            request.deliverError(new BleConnectionException("connect break"));
        }
    }

    /**
     * Returns the key for a security flag; the send paths here ask for flag 2 or 5.
     */
    public abstract byte[] getSecretKey(int securityFlag);

    /**
     * Needs mConnectOpt and its delegate, so it is only usable after a connect option is set.
     */
    public ConnectParam getConnectParam() {
        return mConnectOpt.getDelegate().getConnectParam();
    }

    /**
     * A CommandSender is given this delegate as its transport before it is registered, so it can
     * send its own requests through addXRequest.
     */
    public void addBleResponseReceiver(BleResponseReceiver responseReceiver) {
        if(responseReceiver instanceof CommandSender) {
            ((CommandSender)responseReceiver).setTransport(this);
        }

        mResponseReceiver.add(responseReceiver);
    }

    public void removeBleResponseReceiver(BleResponseReceiver responseReceiver) {
        mResponseReceiver.remove(responseReceiver);
    }

    /**
     * Posts the timeout without removing an earlier one, so calling it twice leaves two pending
     * messages; superFetchDeviceInfoRetSuccess, removeFetchDeviceInfoTimeout and the connect
     * completion methods remove it.
     */
    public void setFetchDeviceInfoTimeout() {
        singleStepTimeout(WHAT_DEVICE_INFO_TIMEOUT);
    }

    /**
     * Removed only when the connect finishes through deviceConnectSuccess or deviceConnectError;
     * firing reports DEVICE_PAIR_TIMEOUT.
     */
    public void setPairDeviceTimeout() {
        singleStepTimeout(WHAT_DEVICE_PAIR_TIMEOUT);
    }

    /**
     * Arms the default 10 s wait for the given message code.
     */
    private void singleStepTimeout(int what) {
        L.i(TAG, "setPerStepTimeout: what = " + what);
        mHandler.sendEmptyMessageDelayed(what, TIME_DEFAULT_CALLBACK_TIMEOUT);
    }

    /**
     * Single-packet send. The BLE data timeout is re-armed first, so a stale one from an earlier
     * send cannot fire during this write, and a successful write completes sendIOTInfoResponse
     * immediately.
     */
    private void startTransferData2Device(final byte[] data) {
        mHandler.removeMessages(WHAT_SEND_BLE_DATA_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(WHAT_SEND_BLE_DATA_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);


        transferData2Device(32795, data, new XResponse() {
            @Override
            public void onCommandSuccess() {
                superSendIOTInfoRetSuccess(WHAT_SEND_BLE_DATA_TIMEOUT);
                L.d(TAG, "onCommandSuccess() called");
            }

            @Override
            public void onError(Exception e) {
                L.e(TAG, "onError: " + e.getMessage());
                superSendIOTInfoRetError(WHAT_SEND_BLE_DATA_TIMEOUT, 205123, "CODE_SDK_BLE_CHANNEL_SEND_ERROR_MSG");
            }
        });
    }

    /**
     * Sends the next chunk with the same main code as the single-packet path and re-arms the 10 s
     * timeout. A chunk's write success only logs, so the stored result is reached through
     * superSendIOTInfoRetSuccess or superSendIOTInfoRetError called elsewhere, or through the
     * timeout.
     */
    public void startTransferData2DeviceBySubPkg() {
        mHandler.removeMessages(WHAT_SEND_BLE_DATA_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(WHAT_SEND_BLE_DATA_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);

        final byte[] data = mSendDataToDeviceHelper.nextChunk();

        // When the helper has no chunk left this returns with the just-armed timeout still
        // pending.
        if(data == null) {
            return;
        }

        // Chunks were cut at packet size minus 2 in transferDataApp2Device, leaving that room for
        // the flag prefixed here.
        transferData2Device(32795, ByteUtils4.concat(mDeviceDataBean.getFlag(),data), new XResponse() {

            @Override
            public void onCommandSuccess() {
                L.d(TAG, "onCommandSuccess() called");
            }

            @Override
            public void onError(Exception e) {
                L.e(TAG, "onError: " + e.getMessage());
                superSendIOTInfoRetError(WHAT_SEND_BLE_DATA_TIMEOUT, 205123, "CODE_SDK_BLE_CHANNEL_SEND_ERROR_MSG");
            }
        });
    }


    /**
     * Null data returns silently and the response is never called. The security flag is 2 when the
     * connect type is 2 and 5 for any other type, for example type 1 gives 5, and the key is
     * looked up for that same flag.
     */
    public void transferData2Device(int mainCode, final byte[] data, XResponse response){
        if(data == null) {
            return;
        }
        L.d(TAG, "[transferData2Device] ConnectType:" + mConnectOpt.getConnectType());
        int securityFlag = mConnectOpt.getConnectType() == 2 ? 2 : 5;

        // Built with ack sequence 0 and without a GATT MTU, unlike sendDataToDeviceWithNoCallback.
        SigMeshRequest request = new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(mainCode)
                .setInput(data)
                .setInputLength(data.length)
                .setSecretKey(getSecretKey(securityFlag))
                .setSecurityFlag(securityFlag)
                .setResponse(response)
                .build();

        addXRequest(request);
    }

    /**
     * Fire-and-forget send with security flag 5 regardless of connect type and a logging response;
     * data must be non-null because its length is read directly.
     */
    public void sendDataToDeviceWithNoCallback(int mainCode, final byte[] data){

        SigMeshRequest request = new SigMeshRequest.Builder()
                .setCode(mainCode)
                .setGattMtu(mGattMTU)
                .setInput(data)
                .setInputLength(data.length)
                .setSecretKey(getSecretKey(5))
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build();

        addXRequest(request);
    }

    // 回复分包应答帧，接收中时重新计时
    private void sendSubcontractReplyFrame(AbsSubcontractReps reps, int mainCode, int what) {
        // The pending timeout is removed every time, and re-armed only while receiveStatus is 1,
        // so a finished or failed transfer stops the timer. Only a reply frame of exactly 15 bytes
        // is sent; any other length is skipped without error.
        if (reps == null) {
            return;
        }
        mHandler.removeMessages(what);
        if (reps.receiveStatus == 1) {
            mHandler.sendEmptyMessageDelayed(what, TIME_DEFAULT_CALLBACK_TIMEOUT);
        }
        byte[] replyFrame = reps.getReplyFrameByte();
        if (replyFrame != null && replyFrame.length == 15) {
            sendDataToDeviceWithNoCallback(mainCode, replyFrame);
        }
    }

    /**
     * Handles a device data report: ret.reps must be a GetDevDataRep. An unsplit report goes
     * straight to onBleDeviceRequestListener as a type-8 request built from exchange(); a split
     * report is handled by its receive status.
     */
    public void deal801CData(Ret ret) {
        GetDevDataRep devDataRep = (GetDevDataRep) ret.reps;
        byte[] flag = devDataRep.flag;

        if (!devDataRep.isNeedSubPackage) {
            if (onBleDeviceRequestListener != null) {
                // The request carries the device sequence number so a reply can be matched to it.
                DevRequest devRequest = new DevRequest(ret.sn, 8);
                devRequest.setRequestParams(devDataRep.exchange());
                onBleDeviceRequestListener.onRequest(devRequest);
            }
            return;
        }

        // 0:接收完成 1:接收中 2:分包出错 3:未知错误
        switch (devDataRep.receiveStatus) {
            case 0: {
                byte[] result = devDataRep.result;
                if (onBleDeviceRequestListener != null) {
                    DeviceDataBean deviceDataBean = new DeviceDataBean();
                    deviceDataBean.setFlag(flag);
                    deviceDataBean.setData(result);
                    DevRequest devRequest = new DevRequest(ret.sn, 8);
                    devRequest.setRequestParams(deviceDataBean);
                    onBleDeviceRequestListener.onRequest(devRequest);
                }
                if (devDataRep.isNeedResp) {
                    sendSubcontractReplyFrame(devDataRep, 32796, WHAT_SEND_BLE_DATA_TIMEOUT);
                }
                break;
            }
            case 1:
                if (devDataRep.isNeedResp) {
                    sendSubcontractReplyFrame(devDataRep, 32796, WHAT_SEND_BLE_DATA_TIMEOUT);
                }
                break;
            // Reassembly failures end the pending IOT request through the BLE data timeout code,
            // cancelling that timer as well.
            case 2:
                superSendIOTInfoRetError(WHAT_SEND_BLE_DATA_TIMEOUT, 205110, "CODE_SDK_IOT_CHANNEL_SUBCONTRACT_ERROR");
                break;
            case 3:
                superSendIOTInfoRetError(WHAT_SEND_BLE_DATA_TIMEOUT, 205111, "CODE_SDK_IOT_CHANNEL_SUBCONTRACT_UNKNOWN_ERROR");
                break;
            default:
                break;
        }
    }

    /**
     * 销毁所有指令、数据通道等状态
     */
    private void destroy() {

        // Tear-down order: fail a pending connect with 207, cancel and untrack every instruction,
        // fail a running data channel and file transfer with 207, clear the stop flag, and return
        // to CONNECT_INITIAL so the next connect starts clean.
        if(connectActionResponse != null) {
            // -1 stands in for the connect type when no option was ever set, so the error still
            // reaches the caller.
            int connectType = mConnectOpt != null ? mConnectOpt.getConnectType() : -1;
            // Nulled before the call so that code inside the callback which reaches destroy or
            // deviceConnectError does not report the connect again.
            ConnectActionResponse temp = connectActionResponse;
            connectActionResponse = null;
            temp.onError(connectType, 207, GattCode.getCodeMsg(207));
        }

        // 销毁所有激活指令
        Map<Integer, BaseActivator> activatorMap = new HashMap<>(mInstructionsMap);
        // Iterates a copy, so cancel callbacks that touch mInstructionsMap cannot disturb the
        // loop; the map is cleared afterwards.
        for (BaseActivator activator : activatorMap.values()) {
            if (activator != null) {
                activator.cancel();
                mResponseReceiver.remove(activator);
            }
        }
        mInstructionsMap.clear();

        // The flag is cleared before the error is reported, so only one 207 error reaches the
        // listener even if the callback re-enters.
        if (mIsDataChannelRunning.get()) {
            mIsDataChannelRunning.set(false);
            onDataChannelError(207, GattCode.getCodeMsg(207));
        }

        // superSendFileTransferError also clears this flag and the timeout; setting it here first
        // keeps a re-entrant destroy from reporting twice.
        if(mIsFileTransfering.get()) {
            mIsFileTransfering.set(false);
            superSendFileTransferError(207, GattCode.getCodeMsg(207));
        }

        if (needStopFileTransfer.get()) {
            needStopFileTransfer.set(false);
        }

        mConnectState = CONNECT_INITIAL;
    }

    /**
     * Replaces the connect option without touching the connect state or pending callbacks.
     */
    @Override
    public void updateConnectOption(ConnectOpt connectOpt) {
        mConnectOpt = connectOpt;
    }

    @Override
    public void registerDpsReceiveListener(OnBleDpsReceiveListener listener) {
        this.onBleDpsReceiveListener = listener;
    }

    @Override
    public void registerDeviceRequestListener(OnBleDeviceRequestListener listener) {
        onBleDeviceRequestListener = listener;
    }

    @Override
    public void registerConnectStatusListener(OnBleConnectStatusChangeListener statusListener) {
        onBleConnectStatusChangeListener = statusListener;
    }

    @Override
    public void registerDataChannelRequestListener(DataChannelRequestListener dataChannelRequestListener) {
        this.onDataChannelRequestListener = dataChannelRequestListener;
    }

    @Override
    public void registerV4DataChannelRequestListener(MeshActionCallback meshActionCallback) {
        this.onV4DataChannelRequestListener = meshActionCallback;
    }

    @Override
    public void registerWifiActivatorStatusListener(OnMultiModeDevStatusListener actionListener) {
        onMultiModeDevStatusListener = actionListener;
    }

    /**
     * The base answers 205201 FUNCTION_NOT_SUPPORT to the registered listener instead of opening a
     * channel.
     */
    @Override
    public void startV1DataChannel() {
        if(onDataChannelRequestListener != null) {
            onDataChannelRequestListener.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    /**
     * Same answer for V4 channels, sent to the V4 listener; the channel type is ignored here.
     */
    @Override
    public void startV4DataChannel(int channelType) {

        if(onV4DataChannelRequestListener != null) {
            onV4DataChannelRequestListener.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    /**
     * No-op in the base; mIsDataChannelRunning is not changed here.
     */
    @Override
    public void stopDataChannel() {
    }

    /**
     * Reads the flag maintained by setDataChannelRunning, the data-channel completion methods and
     * destroy.
     */
    @Override
    public boolean isDataChannelRunning() {
        return mIsDataChannelRunning.get();
    }

    /**
     * Reports success, stores the usable MTU and resets the key counter for the address. For
     * connect types 1 and 2, when needRequestAuthKey is true and the delegate is a
     * ProtocolActivatorDelegate, the auth key is requested first and device info is fetched only
     * after it arrives; every other case fetches device info at once.
     */
    private void connectSuccess(String mac, int mtu, int source) {
        BleConnectReporter.reportConnectSuccess(source);

        L.i(TAG, "onConnectSuccess() called with: mac = ["
                + mac + "], mtu = [" + mtu + "]");
        mGattMTU = mtu - 3;

        KeyCounter.getInstance().resetCount(mConnectOpt.getAddress());

        if( mConnectOpt.getConnectType() == 1
                || mConnectOpt.getConnectType() == 2) {

            if(needRequestAuthKey() && mConnectOpt.getDelegate() instanceof ProtocolActivatorDelegate) {
                ((ProtocolActivatorDelegate)mConnectOpt.getDelegate()).requestAuthKey(new ActionResponse<AuthKeyParam>() {
                    @Override
                    public void onSuccess(AuthKeyParam param) {

                        // securityRaw is filled before fetchDeviceInfoRet runs, so the fetch and
                        // later steps can use the auth data; an auth-key failure ends the connect
                        // through deviceConnectError.
                        securityRaw.mac = param.encryptedAuthKey;
                        securityRaw.uuid = param.random;

                        // 获取设备信息
                        fetchDeviceInfoRet();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        deviceConnectError(errorCode, errorMsg);
                    }
                });
            } else {
                // 获取设备信息
                fetchDeviceInfoRet();
            }

        } else {
            fetchDeviceInfoRet();
        }
    }

    /**
     * Cancels all four connect timers, then reports the error once. If the link is still at status
     * 2 it disconnects, which runs destroy; because the callback was already nulled, destroy does
     * not add a second 207 error.
     */
    public void deviceConnectError(final int code, final String msg) {
        L.i(TAG, "deviceConnectError() called with: code = [" + code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_DEVICE_INFO_TIMEOUT);
        mHandler.removeMessages(WHAT_DEVICE_PAIR_TIMEOUT);
        mHandler.removeMessages(WHAT_CONNECT_TOTAL_TIMEOUT);
        mHandler.removeMessages(WHAT_LINK_STATUS_TIMEOUT);

        if (connectActionResponse != null) {
            ConnectActionResponse cachedResponse = connectActionResponse;
            connectActionResponse = null;
            cachedResponse.onError(mConnectOpt.getConnectType(), code, msg);
        }

        // 仍处于连接状态时主动断开
        if (getBlePhyConnectStatus() == 2) {
            disconnectDeviceAction();
        }

    }

    /**
     * Attaches the last device info to the caller's response object, cancels the connect timers
     * and marks the connect complete before reporting.
     */
    public void deviceConnectSuccess(ConnectRsp responseBean) {
        responseBean.deviceInfoRsp = mDeviceInfoRep;

        L.i(TAG, "deviceConnectSuccess() called");
        mHandler.removeMessages(WHAT_DEVICE_INFO_TIMEOUT);
        mHandler.removeMessages(WHAT_DEVICE_PAIR_TIMEOUT);
        mHandler.removeMessages(WHAT_CONNECT_TOTAL_TIMEOUT);
        mHandler.removeMessages(WHAT_LINK_STATUS_TIMEOUT);

        mConnectState = CONNECT_COMPLETE;

        if (connectActionResponse != null) {
            ConnectActionResponse cachedResponse = connectActionResponse;
            connectActionResponse = null;
            cachedResponse.onSuccess(responseBean);
        }

    }

    /**
     * Fixed 20-byte packet size in the base.
     */
    @Override
    public int getPacketMaxSize() {
        return 20;
    }

    /**
     * Rejects missing arguments with 205202. When another connect callback is pending, the new one
     * replaces it and the in-flight attempt reports to it instead of starting a second connect.
     * Otherwise every pending handler message of any kind is removed, the option and callback are
     * stored, the total timeout is armed with connectOpt.getTimeout(), and the manager starts the
     * connect.
     */
    @Override
    public void connectDeviceAction(final ConnectOpt connectOpt, ConnectActionResponse response) {
        L.i(TAG, "startConnectAction() called. response = " + response);

        if (response == null || connectOpt == null
                || connectOpt.getDelegate() == null
                || connectOpt.getDelegate().getConnectParam() == null
                || TextUtils.isEmpty(connectOpt.getAddress())
        ) {
            if(response != null) {
                // Connect type 2 is passed here whatever the option says, since the option may
                // itself be null.
                response.onError(2, 205202, "PARAM_ERROR");
            }
            return;
        }

        if (connectActionResponse != null && connectActionResponse != response) {
            L.e(TAG, "connectDeviceAction:  already connect connectActionResponse = " + connectActionResponse);
            connectActionResponse = response;
            return;
        }

        //确保状态
        mHandler.removeCallbacksAndMessages(null);

        mConnectOpt = connectOpt;
        connectActionResponse = response;

        // 启动超时回调
        mHandler.sendEmptyMessageDelayed(WHAT_CONNECT_TOTAL_TIMEOUT, connectOpt.getTimeout());

        // The builder is built once and reused for the retry, so both attempts use the same
        // settings.
        final ConnectBuilder builder = assembleConnectBuilder();

        // Set before the manager is called, so a synchronous result sees CONNECT_START.
        mConnectState = CONNECT_START;

        BleConnectManager.getInstance().connectBleDevice(builder, new ConnectResponse() {
            // Per-attempt state: the retry passes this same callback object back to the manager,
            // so the flag survives into the second attempt.
            boolean isRetry;
            @Override
            public void onConnectSuccess(String mac, int mtu, int source) {
                if (isRetry) {
                    BleErrorReporter.reportConnectResult(mac, true);
                }
                connectSuccess(mac, mtu, source);
            }

            @Override
            public void onConnectError(int code, String msg) {
                // Only these three codes are retried, and only once. For example, 205103 on the
                // first attempt starts a retry; 205103 again, or any other code, falls out of the
                // switch and ends in deviceConnectError.
                switch (code) {
                    case 205102:
                    case 205103:
                    case 205104:
                        // 对这几种错误重试一次
                        if (!isRetry) {
                            isRetry = true;
                            L.w(TAG, "connectDeviceAction fail code = " + code + ",and retry,mac =" + mConnectOpt.getAddress());
                            BleErrorReporter.reportDiscoverError(mConnectOpt.getAddress(), code);
                            BleConnectManager.getInstance().connectBleDevice(builder, this);
                            return;
                        }

                }
                // After a retry, the final failure is also reported as the retry's result.
                BleConnectReporter.reportConnectError(code);
                if(isRetry) {
                    BleErrorReporter.reportConnectResult(mConnectOpt.getAddress(), false);
                }
                L.e(TAG, "onConnectError() called with: code = ["
                        + code + "], msg = [" + msg + "]");
                deviceConnectError(code, msg);
            }
        });
    }

    /**
     * The base always asks for an auth key on connect types 1 and 2; subclasses can override to
     * skip it.
     */
    public boolean needRequestAuthKey() {
        return true;
    }

    /**
     * Disconnects only when an option is set, but runs destroy in every case so pending callbacks
     * and state are reset.
     */
    @Override
    public void disconnectDeviceAction() {
        if(mConnectOpt != null) {
            BleConnectManager.getInstance().disconnectBleDevice(mConnectOpt.getAddress());
        }
        destroy();
    }

    /**
     * Only stores the callback and arms the 10 s timeout; superFetchWifiDevInfoRetSuccess or
     * superFetchWifiDeviceInfoRetError later removes the timeout and answers it.
     */
    @Override
    public void fetchWifiDevInfoRet(ActionResponse<WiFiDevInfo> response) {
        L.i(TAG, "fetchWifiDevInfoRet called.");
        this.wiFiDevInfoActionResponse = response;
        mHandler.sendEmptyMessageDelayed(WHAT_WIFI_DEVICE_INFO_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);
    }

    @Override
    public void sendActivateInfo(Map<String, String> map, ActionResponse<Boolean> response) {
        // Token, ssid and pwd must be present as keys; each missing key answers 205202 and stops.
        if (!map.containsKey(PARAM_TOKEN)) {
            L.d(TAG, "[sendActivateInfo] token is empty.");
            if(response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }

        if(!map.containsKey(PARAM_SSID)) {
            L.d(TAG, "[sendActivateInfo] ssid is empty.");
            if(response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }

        if(!map.containsKey(PARAM_PWD)) {
            L.d(TAG, "[sendActivateInfo] pwd is empty.");
            if(response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }

        // A blank mac entry is removed from the caller's map, so the map passed in must be
        // mutable.
        if(map.containsKey(PARAM_MAC) && TextUtils.isEmpty(map.get(PARAM_MAC))) {
            map.remove(PARAM_MAC);
        }
    }

    @Override
    public void sendWifiInfo(Map<String, String> map, ActionResponse<Boolean> response) {
        // Checks the ssid and pwd keys and answers 205202 when one is missing.
        if(!map.containsKey(PARAM_SSID)) {
            L.d(TAG, "[sendActivateInfo] ssid is empty.");
            if(response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }

        if(!map.containsKey(PARAM_PWD)) {
            L.d(TAG, "[sendActivateInfo] pwd is empty.");
            if(response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
        }
    }

    /**
     * Stores the callback and arms the 10 s timeout; the map is not read in the base.
     */
    @Override
    public void sendZigBeeActivateInfo(Map<String, Object> map, ActionResponse<Boolean> sendZigBeeActivateInfoResponse) {
        this.sendZigBeeActivateInfoResponse = sendZigBeeActivateInfoResponse;

        mHandler.sendEmptyMessageDelayed(WHAT_SEND_ZIG_BEE_ACTIVATE_INFO_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);
    }

    /**
     * Stores the callback and arms the 10 s timeout for the older ZigBee activation path.
     */
    @Override
    public void sendZigBeeOldActivate(ActionResponse<Boolean> sendZigBeeOldActivateResponse) {
        this.sendZigBeeOldActivateResponse = sendZigBeeOldActivateResponse;

        mHandler.sendEmptyMessageDelayed(WHAT_SEND_ZIG_BEE_OLD_ACTIVATE_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);
    }

    /**
     * Only stores the callback; no timeout is armed here.
     */
    @Override
    public void sendActivatedInfo(Map<String, Object> activingInfo, int activatedType,final ActionResponse<Boolean> sendActivatedInfoResponse) {
        this.sendActivatedInfoResponse =sendActivatedInfoResponse;
    }

    /**
     * Answers not supported at once, so the response must be non-null.
     */
    @Override
    public void sendFileTransfer(FileTransferInfo fileTransferInfo, ActionProgressResponse<Boolean> sendFileTransferResponse) {
        sendFileTransferResponse.onError(205201, "FUNCTION_NOT_SUPPORT");
    }

    @Override
    public void stopFileTransfer(FileTransferInfo fileTransferInfo) {
        // Reports not supported to the stored transfer callback, if any.
        if(sendFileTransferResponse != null){
            sendFileTransferResponse.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    /**
     * Only stores the callback.
     */
    @Override
    public void startIotDataTransfer(DevIotDataBean devIotDataBean, ActionResponse<Boolean> response) {
        this.sendIOTInfoResponse = response;
    }

    /**
     * The parameter shadows the field and is also stored in it. With a packet size of 20, a
     * 50-byte payload is split by a helper with 18-byte chunks and sent chunk by chunk, while a
     * 20-byte payload is sent as one flag-prefixed packet. Data must be non-null since its length
     * is read directly.
     */
    @Override
    public void transferDataApp2Device(DeviceDataBean mDeviceDataBean,ActionResponse<Boolean> response) {
        this.sendIOTInfoResponse = response;
        this.mDeviceDataBean = mDeviceDataBean;

        int maxSize = mDeviceDataBean.getPacketMaxSize();
        final byte[] data = mDeviceDataBean.getData();
        if(data.length > maxSize) {
            mSendDataToDeviceHelper = new ActivatedInfoHelper.ActivatedInfoHelperBuilder().setPacketMaxSize(maxSize - 2).setData(data).build();
            startTransferData2DeviceBySubPkg();
        }else {
            startTransferData2Device(ByteUtils4.concat(mDeviceDataBean.getFlag(),data));
        }
    }

    /**
     * Device-info failure ends the connect with 205204.
     */
    public void superFetchDeviceInfoRetFailure() {
        L.i(TAG, "superFetchDeviceInfoRetFailure");
        deviceConnectError(205204, "FETCH_DEVICE_INFO_ERROR");
    }

    /**
     * Cancels the device-info timeout, copies the report into securityRaw and a new DeviceInfoRsp,
     * then advances the connect. Connect type 1 must activate through the delegate before pairing;
     * other types pair straight away.
     */
    public void superFetchDeviceInfoRetSuccess(DeviceInfoRep rep) {
        L.i(TAG, "superFetchDeviceInfoRetSuccess: rep " + rep);
        mHandler.removeMessages(WHAT_DEVICE_INFO_TIMEOUT);

        securityRaw.authKey = rep.authKey;
        securityRaw.deviceId = rep.authKey;
        securityRaw.encrypted = rep.newAuthKey;
        securityRaw.payload = rep.srand;
        securityRaw.needBeaconKey = rep.needBeaconKey;

        // The field is replaced before the copy, so it reflects the latest report even when that
        // report is later filtered as a duplicate.
        DeviceInfoRsp deviceInfoRsp = new DeviceInfoRsp();
        mDeviceInfoRep = deviceInfoRsp;
        deviceInfoRsp.deviceVersion = rep.deviceVersion;
        deviceInfoRsp.protocolVersion = rep.protocolVersion;
        deviceInfoRsp.flag = rep.flag;
        deviceInfoRsp.isBind = rep.isBind;
        deviceInfoRsp.newAuthKey = rep.newAuthKey;
        deviceInfoRsp.hardwareVersion = rep.hardwareVersion;
        deviceInfoRsp.authKey = rep.authKey;
        deviceInfoRsp.devId = rep.devId;
        deviceInfoRsp.mcuVersion = rep.mcuVersion;
        deviceInfoRsp.mcuHardVersion = rep.mcuHardVersion;
        deviceInfoRsp.needBeaconKey = rep.needBeaconKey;
        deviceInfoRsp.plugPlayFlag = rep.plugPlayFlag;
        deviceInfoRsp.zigbeeMac = rep.zigbeeMac;
        deviceInfoRsp.deviceCapability = rep.deviceCapability;
        deviceInfoRsp.otaChannelList = rep.otaChannelList;

        if (mConnectOpt.getConnectType() == 1) {
            // 重复上报的设备信息不再处理
            if (connectActionResponse == null || mConnectState >= CONNECT_GET_INFO_COMPLETE) {
                L.w(TAG, "superFetchDeviceInfoRetSuccess repeat\uff0ccurrent connect state = " + mConnectState);
                BleErrorReporter.reportFilterError(mConnectOpt.getAddress());
                return;
            }

            // Activation needs a ProtocolActivatorDelegate; any other delegate ends the connect
            // with PARAM_ERROR.
            if (mConnectOpt.getDelegate() instanceof ProtocolActivatorDelegate) {
                ((ProtocolActivatorDelegate) mConnectOpt.getDelegate()).activatorToCloud(mDeviceInfoRep, new ActionResponse<ActivatorResultParam>() {
                    @Override
                    public void onSuccess(ActivatorResultParam param) {
                        // The cloud's needBeaconKey replaces the device's value, and the state
                        // advances only after the cloud succeeds, so a duplicate report during
                        // activation is still processed.
                        securityRaw.needBeaconKey = param.needBeaconKey;
                        securityRaw.beaconKey = param.beaconKey;
                        mConnectState = CONNECT_GET_INFO_COMPLETE;
                        pairDevice();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        deviceConnectError(errorCode, errorMsg);
                    }
                });
            } else {
                L.e(TAG, "superFetchDeviceInfoRetSuccess: delegate not match = " + mConnectOpt.getDelegate());
                deviceConnectError(205202, "PARAM_ERROR");
            }
        } else {
            // Non-type-1 connects mark info complete and pair without the cloud step.
            mConnectState = CONNECT_GET_INFO_COMPLETE;
            pairDevice();
        }
    }

    /**
     * Converts the raw report into a WiFiDevInfo, cancels the Wi-Fi info timeout and answers the
     * stored callback if there is one.
     */
    public void superFetchWifiDevInfoRetSuccess(WiFiDevInfoRep rep){
        L.i(TAG, "superFetchWifiDevInfoRetSuccess rep:" + JSONObject.toJSONString(rep));
        WiFiDevInfo wiFiDevInfo = new WiFiDevInfo();
        ActivateParamUtils.fillWifiDevInfo(rep, wiFiDevInfo);

        mHandler.removeMessages(WHAT_WIFI_DEVICE_INFO_TIMEOUT);
        if (wiFiDevInfoActionResponse != null) {
            wiFiDevInfoActionResponse.onSuccess(wiFiDevInfo);
        }
    }

    /**
     * Shared by device errors and the Wi-Fi info timeout.
     */
    public void superFetchWifiDeviceInfoRetError(int code, String msg) {
        L.e(TAG, "superFetchWifiDeviceInfoRetError() called with: code = [" +
                code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_WIFI_DEVICE_INFO_TIMEOUT);
        if (wiFiDevInfoActionResponse != null) {
            wiFiDevInfoActionResponse.onError(code, msg);
        }
    }

    /**
     * Cancels the activated-info timeout and answers true.
     */
    public void superSendDeviceActivatedInfoRetSuccess() {
        L.i(TAG, "superSendDeviceActivatedInfoRetSuccess");
        mHandler.removeMessages(WHAT_SEND_DEVICE_ACTIVATED_INFO_TIMEOUT);
        if (sendActivatedInfoResponse != null) {
            sendActivatedInfoResponse.onSuccess(true);
        }
    }

    public void superSendDeviceActivatedInfoRetError(int code, String msg) {
        L.e(TAG, "superSendDeviceActivatedInfoRetError() called with: code = [" +
                code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_SEND_DEVICE_ACTIVATED_INFO_TIMEOUT);
        if (sendActivatedInfoResponse != null) {
            sendActivatedInfoResponse.onError(code, msg);
        }
    }

    /**
     * Progress does not re-arm the file-transfer timeout.
     */
    public void superSendFileTransferProgress(int progress){
        L.i(TAG, "superSendFileTransferProgress:" + progress);
        if (sendFileTransferResponse!=null){
            sendFileTransferResponse.onProgress(progress);
        }
    }

    /**
     * Clears the timeout and both transfer flags before answering, so a later destroy no longer
     * reports this transfer.
     */
    public void superSendFileTransferSuccess() {
        L.i(TAG, "superSendFileTransferSuccess");
        removeTimeOutMill(WHAT_SEND_FILE_TRANSFER_TIMEOUT);
        mIsFileTransfering.set(false);
        needStopFileTransfer.set(false);
        if (sendFileTransferResponse != null) {
            sendFileTransferResponse.onSuccess(true);
        }
    }

    /**
     * Also reached from destroy and from the file-transfer timeout; clearing the flags first makes
     * later destroy calls skip it.
     */
    public void superSendFileTransferError(int code, String msg) {
        L.e(TAG, "superSendFileTransferError,code:"+code+",msg:"+msg);
        removeTimeOutMill(WHAT_SEND_FILE_TRANSFER_TIMEOUT);
        mIsFileTransfering.set(false);
        needStopFileTransfer.set(false);
        if (sendFileTransferResponse != null) {
            sendFileTransferResponse.onError(code, msg);
        }
    }

    /**
     * Cancels the ZigBee activation timeout and forwards the device's result.
     */
    public void superSendZigBeeActivateInfoSuccess(boolean result) {
        L.i(TAG, "superSendZigBeeActivateInfoSuccess status:" + result);
        mHandler.removeMessages(WHAT_SEND_ZIG_BEE_ACTIVATE_INFO_TIMEOUT);
        if (sendZigBeeActivateInfoResponse != null) {
            sendZigBeeActivateInfoResponse.onSuccess(result);
        }
    }

    public void superSendZigBeeActivateInfoError(int code, String msg) {
        L.i(TAG, "superSendZigBeeActivateInfoError code:" + code + ", msg:" + msg);
        mHandler.removeMessages(WHAT_SEND_ZIG_BEE_ACTIVATE_INFO_TIMEOUT);
        if (sendZigBeeActivateInfoResponse != null) {
            sendZigBeeActivateInfoResponse.onError(code, msg);
        }
    }

    /**
     * Same completion pattern for the older ZigBee activation path.
     */
    public void superSendZigBeeOldActivateSuccess(boolean result) {
        L.i(TAG, "superSendZigBeeOldActivateSuccess status:" + result);
        mHandler.removeMessages(WHAT_SEND_ZIG_BEE_OLD_ACTIVATE_TIMEOUT);
        if (sendZigBeeOldActivateResponse != null) {
            sendZigBeeOldActivateResponse.onSuccess(result);
        }
    }

    public void superSendZigBeeOldActivateError(int code, String msg) {
        L.i(TAG, "superSendZigBeeOldActivateError code:" + code + ", msg:" + msg);
        mHandler.removeMessages(WHAT_SEND_ZIG_BEE_OLD_ACTIVATE_TIMEOUT);
        if (sendZigBeeOldActivateResponse != null) {
            sendZigBeeOldActivateResponse.onError(code, msg);
        }
    }

    /**
     * The message code is a parameter so the same completion can cancel either the IOT data
     * timeout or the BLE data timeout.
     */
    public void superSendIOTInfoRetSuccess(int what) {
        L.i(TAG, "superSendDeviceActivatedInfoRetSuccess");
        mHandler.removeMessages(what);
        if (sendIOTInfoResponse != null) {
            sendIOTInfoResponse.onSuccess(true);
        }
    }

    /**
     * Used by write failures, reassembly errors and both data timeouts.
     */
    public void superSendIOTInfoRetError(int what, int code, String msg) {
        L.e(TAG, "superSendIOTInfoRetError() called with: code = [" +
                code + "], msg = [" + msg + "]");
        mHandler.removeMessages(what);
        if (sendIOTInfoResponse != null) {
            sendIOTInfoResponse.onError(code, msg);
        }
    }

    /**
     * Forwards multi-mode activation status to the registered listener.
     */
    public void superWifiActivatorStatusCallBack(DeviceActivatorStatus status) {
        if (onMultiModeDevStatusListener != null) {
            onMultiModeDevStatusListener.onActivatorStatusChanged(status);
        }
    }

    public void onOtaReady(int version) {
        L.d(TAG, "onOtaReady version:" + version);
        if(actionOtaResponse != null) {
            actionOtaResponse.onOtaReady(version);
        }
    }

    /**
     * Every report re-arms the 15 s step timeout, but only changed values are forwarded; for
     * example 10, 10, 11 forwards 10 and 11.
     */
    public void onOtaPercentUpdate(int percent) {
        L.d(TAG, "onOtaPercentUpdate: percent = " + percent);
        mHandler.removeMessages(WHAT_OTA_PER_STEP_TIMEOUT);

        //超时回调
        mHandler.sendEmptyMessageDelayed(WHAT_OTA_PER_STEP_TIMEOUT, TIME_OTA_STEP_TIMEOUT);

        if(lastPercent != percent) {
            lastPercent = percent;

            if(actionOtaResponse != null) {
                actionOtaResponse.onOtaPercent(percent);
            }
        }
    }

    /**
     * Cancels the step timeout so no late timeout error follows the success.
     */
    public void onOtaSuccess(int version) {
        mHandler.removeMessages(WHAT_OTA_PER_STEP_TIMEOUT);
        L.d(TAG, "onOtaSuccess: ");

        if(actionOtaResponse != null) {
            actionOtaResponse.onOtaSuccess(version);
        }
    }

    /**
     * Also reached when the step timeout fires.
     */
    public void onOtaError(int code, String msg) {
        L.e(TAG, "onOtaError() called with: code = [" + code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_OTA_PER_STEP_TIMEOUT);

        if(actionOtaResponse != null) {
            actionOtaResponse.onOtaError(code, msg);
        }
    }

    /**
     * Lets subclasses cancel the info timer without completing the connect.
     */
    public void removeFetchDeviceInfoTimeout() {
        mHandler.removeMessages(WHAT_DEVICE_INFO_TIMEOUT);
    }

    /**
     * Pairing failure ends the connect with 205228.
     */
    public void superSenderPairFailure() {
        L.i(TAG, "superSenderPairFailure");
        deviceConnectError(205228, "DEVICE_PAIR_ERROR");
    }

    /**
     * Reports without a sequence number are forwarded with sn -1.
     */
    public void superUploadBleDps(int id, int dpType, BLEDpResponseBean responseBean) {
        superUploadBleDps(-1, id, dpType, responseBean);
    }

    /**
     * Wraps the point in a BleDps and forwards it; dropped while no listener is set.
     */
    public void superUploadBleDps(int sn, int id, int dpType, BLEDpResponseBean responseBean) {
        if(onBleDpsReceiveListener != null) {
            BleDps bleDps = new BleDps(sn, id, dpType, responseBean);
            onBleDpsReceiveListener.onDpsUpload(bleDps);
        }
    }

    /**
     * Each expired timeout is turned into the same error path a device error would take, so the
     * stored callback is answered and any related state is cleared. Returning false leaves the
     * message to the Handler's own handling, which does nothing here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "handleMessage() called with: msg = [" + msg.what + "]");

        switch (msg.what) {
            case WHAT_DEVICE_INFO_TIMEOUT:
                deviceConnectError(205205, "FETCH_DEVICE_INFO_TIMEOUT");
                break;
            case WHAT_DEVICE_PAIR_TIMEOUT:
                deviceConnectError(205213, "DEVICE_PAIR_TIMEOUT");
                break;
            case WHAT_OTA_PER_STEP_TIMEOUT:
                onOtaError(205215, "WHAT_OTA_PER_STEP_TIMEOUT");
                break;
            case WHAT_WIFI_DEVICE_INFO_TIMEOUT:
                superFetchWifiDeviceInfoRetError(205220, "WAIT_DEVICE_TIMEOUT");
                break;
            case WHAT_SEND_FILE_TRANSFER_TIMEOUT:
                superSendFileTransferError(205149, "CODE_SDK_FILE_TRANSFER_TIMEOUT_ERROR");
                break;
            case WHAT_SEND_DEVICE_ACTIVATED_INFO_TIMEOUT:
                superSendDeviceActivatedInfoRetError(205229, "CODE_SDK_229_SEND_DEVICE_ACTIVATED_INFO_TIMEOUT");
                break;
            case WHAT_SEND_ZIG_BEE_ACTIVATE_INFO_TIMEOUT:
                superSendZigBeeActivateInfoError(205220, "WAIT_DEVICE_TIMEOUT");
                break;
            case WHAT_SEND_ZIG_BEE_OLD_ACTIVATE_TIMEOUT:
                superSendZigBeeOldActivateError(205220, "WAIT_DEVICE_TIMEOUT");
                break;
            // The IOT timeout passes its own code so the completion removes that message.
            case WHAT_SEND_IOT_DATA_TIMEOUT:
                superSendIOTInfoRetError(WHAT_SEND_IOT_DATA_TIMEOUT, 205112, "CODE_SDK_IOT_CHANNEL_TIMEOUT_ERROR_MSG");
                break;
            case WHAT_DATA_CHANNEL_V4_TIMEOUT:
                onDataChannelError(205707, "TIMEOUT");
                break;
            case WHAT_BOND_STATE_TIMEOUT:
                superGetBluetoothStateRetError(205908, "BOND_STATE_TIMEOUT");
                break;
            case WHAT_SEND_BLE_DATA_TIMEOUT:
                superSendIOTInfoRetError(WHAT_SEND_BLE_DATA_TIMEOUT, 205122, "CODE_SDK_BLE_SEND_TIMEOUT_ERROR_MSG");
                break;
            case WHAT_RECEIVER_AUDIO_REPORT_TOKEN_TIMEOUT:
                superReceiverAudioReportTokenResultError(205132, "CODE_SDK_AUDIO_RESULT_REPORT_TOKEN_TIMEOUT_ERROR");
                break;
            case WHAT_SEND_AUDIO_TOKEN_DELIVERY_TIMEOUT:
                superSendAudioTokenDeliveryResultError(205135, "CODE_SDK_AUDIO_RESULT_DELIVERY_TOKEN_TIMEOUT_ERROR");
                break;
            case WHAT_SEND_AUDIO_ALARM_CLOCK_SETTTING_TIMEOUT:
                superSendAudioAlarmClockSettingResultError(205138, "CODE_SDK_SEND_AUDIO_ALARM_CLOCK_SETTTING_TIMEOUT_ERROR");
                break;
            case WHAT_SENDER_AUDIO_COMMON_COMMAND_TIMEOUT:
                superSendAudioCommonCommandResultError(205141, "CODE_SDK_SEND_AUDIO_COMMON_COMMAND_TIMEOUT_ERROR");
                break;
            case WHAT_SEND_AUDIO_RESULT_TIMEOUT:
                superSendLEAudioResultError(205129, "CODE_SDK_AUDIO_RESULT_TIMEOUT_ERROR_MSG");
                break;
            case WHAT_SEND_AUDIO_REQUIRE_TOKEN_TIMEOUT:
                superSendAudioRequireTokenResultError(205130, "CODE_SDK_AUDIO_RESULT_REQUIRE_TOKEN_TIMEOUR_ERROR");
                break;
            // A link-status timeout ends the connect with 205233.
            case WHAT_LINK_STATUS_TIMEOUT:
                deviceConnectError(205233, "CODE_SDK_233_LINK_STATUS_ERROR");
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Called from connectSuccess, after the auth key when one is requested;
     * superFetchDeviceInfoRetSuccess and superFetchDeviceInfoRetFailure here handle its outcome.
     */
    public abstract void fetchDeviceInfoRet();

    /**
     * The LE audio requests below answer 205201 FUNCTION_NOT_SUPPORT in the base whenever a
     * callback is given.
     */
    @Override
    public void sendLEAudioToken(String cmd, String paramJson, ActionResponse<Boolean> actionCallback) {
        if(actionCallback != null){
            actionCallback.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public void sendLEAudioAlarmCLockSetting(LEAudioAlarmClockRequest leAudioRequest, ActionResponse<Boolean> actionCallback) {
        if(actionCallback != null){
            actionCallback.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public void sendLEAudioCommonCommandRequest(AudioCommonCommand audioCommonCommand, ActionResponse<AudioCommnonResponse> actionCallback) {
        if(actionCallback != null){
            actionCallback.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public void getLEAudioToken(int tokenType, ActionResponse<AudioTokenBean> actionCallback) {
        if(actionCallback != null){
            actionCallback.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public void sendLEAudioResult(String cmd, LEAudioResult leAudioResult, ActionResponse<Boolean> actionCallback) {
        if(actionCallback != null){
            actionCallback.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    /**
     * No-op in the base.
     */
    @Override
    public void sendLEAudioControlRequest(LEAudioRequest leAudioRequest) {
    }

    /**
     * Only stores the listener.
     */
    @Override
    public void registerLEAudioListener(LEAudioStatusListener lEAudioStatusListener) {
        this.onLEAudioStatusListener = lEAudioStatusListener;
    }

    @Override
    public void registerTransferListener(OnBleDataTransferListener listener) {
        // Null and already registered listeners are ignored, so each listener receives a report
        // once.
        if(listener != null && !transferListenerList.contains(listener)) {
            transferListenerList.add(listener);
        }
    }

    @Override
    public void unregisterTransferListener(OnBleDataTransferListener listener) {
        // Null is ignored; an unknown listener leaves the list unchanged.
        if(listener != null) {
            transferListenerList.remove(listener);
        }
    }

    @Override
    public void publishTransferData(byte[] content, IResultCallback response) {
        // This callback takes the error code as a string.
        if(response != null) {
            response.onError(String.valueOf(205201), "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public void clearBigData(int flag) {
    }

    @Override
    public void publishSystemTime() {

    }

    /**
     * The RSSI is read asynchronously and reported to the listener later; the return value is 0
     * whatever the outcome.
     */
    @Override
    public int requestRssi(final BleRssiListener listener) {
        BleConnectManager.getInstance().readRemoteDeviceRssi(mConnectOpt.getAddress(), new ReadRemoteRssiCallback() {
            @Override
            public void onResult(boolean remoteSuccess, int rssi) {
                if(listener != null) {
                    listener.onResult(remoteSuccess, rssi);
                }
            }
        });

        return 0;
    }

    /**
     * Stores the callback and arms the 10 s bond-state timeout; superQueryBondStateRetSuccess or
     * superGetBluetoothStateRetError answers it.
     */
    @Override
    public void getBluetoothState(final ActionResponse<BluetoothBondStateBean> response) {
        L.i(TAG, "queryBluetoothState: ");
        this.bondStateRepActionResponse = response;
        mHandler.sendEmptyMessageDelayed(WHAT_BOND_STATE_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);
    }

    /**
     * The listener sees the status first; only DISCONNECT and CONNECT_BREAK then run destroy,
     * which fails pending work with 207.
     */
    @Override
    public void onStatusChanged(String mac, String status) {
        L.d(TAG, "onStatusChanged() called with: mac = [" + mac + "], state = [" + status + "]");
        if(onBleConnectStatusChangeListener != null) {
            onBleConnectStatusChangeListener.onStatusChanged(mac, status);
        }
        if("DISCONNECT".equals(status) || "CONNECT_BREAK".equals(status)) {
            destroy();
        }
    }

    /**
     * Cancels the bond-state timeout and forwards the error.
     */
    public void superGetBluetoothStateRetError(int code, String msg) {
        L.e(TAG, "superQueryBluetoothStateRetError() called with: code = [" +
                code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_BOND_STATE_TIMEOUT);
        if (bondStateRepActionResponse != null) {
            bondStateRepActionResponse.onError(code, msg);
        }
    }

    /**
     * The timeout is cancelled even when no callback is stored. Only a bondState or ctkd value of
     * 1 maps to true, so 0 or 2 both give false.
     */
    public void superQueryBondStateRetSuccess(BondStateRep bondStateInfo) {
        L.w(TAG, "superQueryBondStateRetSuccess");
        mHandler.removeMessages(WHAT_BOND_STATE_TIMEOUT);
        if (bondStateRepActionResponse == null) {
            L.w(TAG, "bondStateRepActionResponse is null");
            return;
        }
        BluetoothBondStateBean bondStateBean = new BluetoothBondStateBean();
        bondStateBean.mac = bondStateInfo.mac;
        bondStateBean.connectState = bondStateInfo.connectState;
        bondStateBean.pair = bondStateInfo.bondState == 1;
        bondStateBean.ctkd = bondStateInfo.ctkd == 1;
        bondStateBean.bluetoothName = bondStateInfo.deviceName;
        bondStateRepActionResponse.onSuccess(bondStateBean);
    }


    /**
     * Cancels the LE audio result timeout and answers true.
     */
    public void superSendLEAudioResultSuccess() {
        L.i(TAG, "superSendLEAudioResultSuccess");
        mHandler.removeMessages(WHAT_SEND_AUDIO_RESULT_TIMEOUT);
        if(sendLEAudioResultResponse != null){
            sendLEAudioResultResponse.onSuccess(true);
        }
    }

    /**
     * The token is stored and reported only when a token bean exists; otherwise the timeout is
     * still cancelled but nothing is answered.
     */
    public void superReceiverAudioReportTokenResultSuccess(String key) {
        L.i(TAG, "superReceiverAudioReportTokenResultSuccess");
        mHandler.removeMessages(WHAT_RECEIVER_AUDIO_REPORT_TOKEN_TIMEOUT);
        if(audioTokenBean != null){
            audioTokenBean.token = key;
            if(sendAudioTokenRequireResponse != null){
                sendAudioTokenRequireResponse.onSuccess(audioTokenBean);
            }
        }
    }

    /**
     * Also reached when the LE audio result timeout fires.
     */
    public void superSendLEAudioResultError(int code, String msg) {
        L.e(TAG, "superSendLEAudioResultError() called with: code = [" +
                code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_SEND_AUDIO_RESULT_TIMEOUT);
        if (sendLEAudioResultResponse != null) {
            sendLEAudioResultResponse.onError(code, msg);
        }
    }

    /**
     * Report-token failures answer the same callback used for the token request.
     */
    public void superReceiverAudioReportTokenResultError(int code, String msg) {
        L.e(TAG, "superReceiverAudioReportTokenResultError() called with: code = [" +
                code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_RECEIVER_AUDIO_REPORT_TOKEN_TIMEOUT);
        if (sendAudioTokenRequireResponse != null) {
            sendAudioTokenRequireResponse.onError(code, msg);
        }
    }

    /**
     * Cancels the token delivery timeout and answers true.
     */
    public void superSendAudioTokenDeliveryResultSuccess() {
        L.i(TAG, "superSendAudioTokenDeliveryResultSuccess");
        mHandler.removeMessages(WHAT_SEND_AUDIO_TOKEN_DELIVERY_TIMEOUT);
        if (sendAudioTokenDeliveryResponse != null) {
            sendAudioTokenDeliveryResponse.onSuccess(true);
        }
    }

    public void superSendAudioTokenDeliveryResultError(int code, String msg) {
        L.e(TAG, "superSendAudioTokenDeliveryResultError() called with: code = [" +
                code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_SEND_AUDIO_TOKEN_DELIVERY_TIMEOUT);
        if (sendAudioTokenDeliveryResponse != null) {
            sendAudioTokenDeliveryResponse.onError(code, msg);
        }
    }

    /**
     * Cancels the alarm setting timeout and answers true.
     */
    public void superSendAudioAlarmClockSettingResultSuccess() {
        L.i(TAG, "superSendAudioAlarmClockSettingResultSuccess");
        mHandler.removeMessages(WHAT_SEND_AUDIO_ALARM_CLOCK_SETTTING_TIMEOUT);
        if (sendAudioAlarmClockSettingResponse != null) {
            sendAudioAlarmClockSettingResponse.onSuccess(true);
        }
    }

    public void superSendAudioAlarmClockSettingResultError(int code, String msg) {
        L.e(TAG, "superSendAudioAlarmClockSettingResultError() called with: code = [" +
                code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_SEND_AUDIO_ALARM_CLOCK_SETTTING_TIMEOUT);
        if (sendAudioAlarmClockSettingResponse != null) {
            sendAudioAlarmClockSettingResponse.onError(code, msg);
        }
    }

    /**
     * Forwards the device's response to the common command callback.
     */
    public void superSendAudioCommonCommandResultSuccess(AudioCommnonResponse leAudioResponse) {
        L.i(TAG, "superSendAudioAlarmClockSettingResultSuccess");
        mHandler.removeMessages(WHAT_SENDER_AUDIO_COMMON_COMMAND_TIMEOUT);
        if (sendAudioCommonCommandResponse != null) {
            sendAudioCommonCommandResponse.onSuccess(leAudioResponse);
        }
    }

    public void superSendAudioCommonCommandResultError(int code, String msg) {
        L.e(TAG, "superSendAudioAlarmClockSettingResultError() called with: code = [" +
                code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_SENDER_AUDIO_COMMON_COMMAND_TIMEOUT);
        if (sendAudioCommonCommandResponse != null) {
            sendAudioCommonCommandResponse.onError(code, msg);
        }
    }

    /**
     * With tokenRequestType 0 the md5 token completes the request. Any other type re-arms the
     * report-token timeout and waits for superReceiverAudioReportTokenResultSuccess, which fills
     * in the token and completes the request with the same bean.
     */
    public void superSendAudioRequireTokenResultSuccess(String md5Token) {
        L.i(TAG, "superSendAudioRequireTokenResultSuccess");
        mHandler.removeMessages(WHAT_SEND_AUDIO_REQUIRE_TOKEN_TIMEOUT);

        if(audioTokenBean != null) {
            audioTokenBean.md5Token = md5Token;

            if(audioTokenBean.tokenRequestType == 0) {
                if (sendAudioTokenRequireResponse != null) {
                    sendAudioTokenRequireResponse.onSuccess(audioTokenBean);
                }
            } else {
                mHandler.removeMessages(WHAT_RECEIVER_AUDIO_REPORT_TOKEN_TIMEOUT);
                mHandler.sendEmptyMessageDelayed(WHAT_RECEIVER_AUDIO_REPORT_TOKEN_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);
            }
        }
    }

    /**
     * Cancels the token request timeout and forwards the error.
     */
    public void superSendAudioRequireTokenResultError(int code, String msg) {
        L.e(TAG, "superSendAudioRequireTokenResultError() called with: code = [" +
                code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_SEND_AUDIO_REQUIRE_TOKEN_TIMEOUT);
        if (sendAudioTokenRequireResponse != null) {
            sendAudioTokenRequireResponse.onError(code, msg);
        }
    }

    /**
     * Clears the running flag and the V4 timeout before notifying, then resets the progress
     * throttle so the next channel starts fresh.
     */
    public void onDataChannelError(int errorCode, String errorMsg) {
        L.i(TAG, "[DATA_CHANNEL] onDataChannelError,code:" + errorCode + ",msg:" + errorMsg);
        setDataChannelRunning(false);
        mHandler.removeMessages(WHAT_DATA_CHANNEL_V4_TIMEOUT);
        if(onV4DataChannelRequestListener != null) {
            onV4DataChannelRequestListener.onError(errorCode, errorMsg);
        }
        lastProgress = -1;
        lastPercentTimills = 0;

    }

    /**
     * A value is forwarded when it rose by at least 1 or more than a second has passed since the
     * last forward; after a reset to -1, a first 0 passes (0 - -1 = 1). With a last value of 5, a
     * new 5 within a second is skipped and 6 is sent. This path calls the V4 listener directly, so
     * it must be registered before progress arrives.
     */
    public void onDataChannelProgress(int lastProgress) {
        L.i(TAG, "[DATA CHANNEL] onDataChannelProgress progress:" + lastProgress);
        if(lastProgress - this.lastProgress >= 1 || System.currentTimeMillis() - lastPercentTimills > 1000) {
            lastPercentTimills = System.currentTimeMillis();
            onV4DataChannelRequestListener.onProgress(lastProgress);
        }
        this.lastProgress = lastProgress;
    }

    /**
     * Same cleanup as the error path, then delivers the result.
     */
    public void onDataChannelSuccess(MeshResult meshResult) {
        L.i(TAG, "[DATA_CHANNEL] onDataChannelSuccess");
        setDataChannelRunning(false);
        mHandler.removeMessages(WHAT_DATA_CHANNEL_V4_TIMEOUT);
        if(onV4DataChannelRequestListener != null) {
            onV4DataChannelRequestListener.onResult(meshResult);
        }
        lastProgress = -1;
        lastPercentTimills = 0;
    }

    /**
     * Logs and sets the data-channel flag read by isDataChannelRunning and destroy.
     */
    public void setDataChannelRunning(boolean isRunning) {
        L.i(TAG, "[DATA_CHANNEL] setDataChannelRunning:" + isRunning);
        mIsDataChannelRunning.set(isRunning);
    }

    /**
     * Base defaults: no security flag and level -1.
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
     * Stores the parameters and callback, arms the 15 s step timeout and reports readiness with
     * version -1 at once.
     */
    @Override
    public void otaDevice(BleOtaParam otaParam, ActionOtaResponse otaResponse) {
        this.mBleOtaParam = otaParam;
        this.actionOtaResponse = otaResponse;

        mHandler.sendEmptyMessageDelayed(WHAT_OTA_PER_STEP_TIMEOUT, TIME_OTA_STEP_TIMEOUT);
        onOtaReady(-1);
    }


    /**
     * Reads the manager's status for the current address; mConnectOpt must be set.
     */
    @Override
    public int getBlePhyConnectStatus() {
        return BleConnectManager.getInstance().getConnectStatus(mConnectOpt.getAddress());
    }

    /**
     * Called once the connect state reaches CONNECT_GET_INFO_COMPLETE.
     */
    public abstract void pairDevice();

    /**
     * Called once per connectDeviceAction; its builder is reused for the retry.
     */
    public abstract ConnectBuilder assembleConnectBuilder();

    /**
     * Null is ignored and unsupported instructions fail with 205201. A valid instruction is
     * refused with code 1 while one with the same code is running; otherwise it is tracked,
     * registered as a receiver with this transport, and started. An invalid one is started without
     * tracking, so destroy and stopInstruction do not reach it.
     */
    public void processInstruction(BaseActivator deviceRequestInstruction) {
        if (deviceRequestInstruction == null) {
            return;
        }

        if (!this.isSupportInstruction(deviceRequestInstruction)) {
            deviceRequestInstruction.onError(205201, "FUNCTION_NOT_SUPPORT");
            return;
        }

        if(deviceRequestInstruction.isValid()) {
            // A finished instruction still in the map is simply replaced by the new one.
            BaseActivator instruction = mInstructionsMap.get(deviceRequestInstruction.getCode());
            if(instruction != null && instruction.isRunning()) {
                L.e(TAG, "Instruction is running, code = 0x" + Integer.toHexString(deviceRequestInstruction.getCode()));
                deviceRequestInstruction.onError(1, "INSTRUCTION_IS_RUNNING");
                return;
            }

            mInstructionsMap.put(deviceRequestInstruction.getCode(), deviceRequestInstruction);
            addBleResponseReceiver(deviceRequestInstruction);
            deviceRequestInstruction.start();
        } else {
            deviceRequestInstruction.start();
        }
    }

    /**
     * Stops the instruction and untracks it; an unknown id does nothing.
     */
    public void stopInstruction(int id) {
        BaseActivator instruction = mInstructionsMap.get(id);
        if(instruction != null) {
            instruction.stop();
            mInstructionsMap.remove(id);
            mResponseReceiver.remove(instruction);
        }
    }

    /**
     * Removing first keeps a single pending message per code, unlike singleStepTimeout.
     */
    public void notifyTimeOutMill(int msgWhat, long timeMillis) {
        mHandler.removeMessages(msgWhat);
        mHandler.sendEmptyMessageDelayed(msgWhat, timeMillis);
        L.i(TAG, "[handler] sendEmptyMessageDelayed:" + msgWhat);
    }

    public void removeTimeOutMill(int msgWhat) {
        L.i(TAG, "[handler] removeMessages:" + msgWhat);
        mHandler.removeMessages(msgWhat);
    }

    /**
     * The base supports no instructions, so processInstruction rejects every one unless a subclass
     * overrides this.
     */
    public boolean isSupportInstruction(BaseActivator instruction) {
        return false;
    }

    /**
     * Null or empty reports are dropped. Listeners are called on the caller's thread from a
     * snapshot taken under the list lock, so a listener that unregisters during delivery still
     * gets this report.
     */
    public void notifyDataTransferReport(byte[] data) {
        if(data == null || data.length == 0) {
            return;
        }

        synchronized (transferListenerList) {
            L.d(TAG, "notifyDataTransferReport transferListenerList.size:" + transferListenerList.size());
            List<OnBleDataTransferListener> cachedList = new ArrayList<>(transferListenerList);
            for (OnBleDataTransferListener listener : cachedList) {
                listener.onReceive(data);
            }
        }
    }
}
