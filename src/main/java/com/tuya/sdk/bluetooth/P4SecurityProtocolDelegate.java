/*
 * Drives one connected BLE device over a framed command protocol in which each message carries a
 * numeric function code and is encrypted with a key picked by a security flag. Outgoing work is
 * built as byte payloads, wrapped in SigMeshRequest objects and queued through addXRequest.
 * Incoming notifications go from onFrameReceived through FrameReceiver into dealWithResponse,
 * whose switch on the code moves multi-step flows forward: device info, link and certificate
 * checks, pairing, OTA, file transfer, chunked sends, audio and the bulk data channel. The
 * device-info reply fills securityRaw, and getSecretKey2 and getSecretKey5 derive their keys from
 * it, so requests sent with flags 2 and 5 depend on that reply having arrived. Helper objects hold
 * the progress of chunked transfers, and mHandler message numbers act as per-flow timeouts that
 * each step cancels or re-arms.
 */
package com.tuya.sdk.bluetooth;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.ble.core.bean.DpsCombine;
import com.tuya.sdk.ble.core.bean.DpsQueryDp;
import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.calverex.sdk.ble.core.bean.RequestPackage;
import com.tuya.sdk.ble.core.bean.SecurityCertBean;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.packet.bean.AbsSubcontractReps;
import com.tuya.sdk.ble.core.packet.bean.AudioAlarmClockRep;
import com.tuya.sdk.ble.core.packet.bean.AudioCommonCommandRep;
import com.tuya.sdk.ble.core.packet.bean.AudioControlCmd;
import com.tuya.sdk.ble.core.packet.bean.AudioControlData;
import com.tuya.sdk.ble.core.packet.bean.AudioControlProvideSpeech;
import com.tuya.sdk.ble.core.packet.bean.AudioControlStartSpeech;
import com.tuya.sdk.ble.core.packet.bean.AudioData;
import com.tuya.sdk.ble.core.packet.bean.AudioResultRep;
import com.tuya.sdk.ble.core.packet.bean.AudioTokenReportData;
import com.tuya.sdk.ble.core.packet.bean.AudioTokenRequireRep;
import com.tuya.sdk.ble.core.packet.bean.BigDataSyncRep;
import com.tuya.sdk.ble.core.packet.bean.BondStateRep;
import com.tuya.sdk.ble.core.packet.bean.DataTransferRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceNetStatusRep;
import com.tuya.sdk.ble.core.packet.bean.DpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.DpsSendRep;
import com.tuya.sdk.ble.core.packet.bean.ExpandDeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.FileTransferDataRep;
import com.tuya.sdk.ble.core.packet.bean.FileTransferInfoRep;
import com.tuya.sdk.ble.core.packet.bean.FileTransferOffsetRep;
import com.tuya.sdk.ble.core.packet.bean.GetDevDataRep;
import com.tuya.sdk.ble.core.packet.bean.GetSummerTimeRep;
import com.tuya.sdk.ble.core.packet.bean.IOTDataGetRep;
import com.tuya.sdk.ble.core.packet.bean.LinkStatusRep;
import com.tuya.sdk.ble.core.packet.bean.OTAFileRep;
import com.tuya.sdk.ble.core.packet.bean.OTAOffsetRep;
import com.tuya.sdk.ble.core.packet.bean.OTAResultRep;
import com.tuya.sdk.ble.core.packet.bean.OTASendRep;
import com.tuya.sdk.ble.core.packet.bean.OTAStartRep;
import com.tuya.sdk.ble.core.packet.bean.PairRep;
import com.tuya.sdk.ble.core.packet.bean.Reps;
import com.tuya.sdk.ble.core.packet.bean.ResetRep;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.packet.bean.SecurityAuth1Rep;
import com.tuya.sdk.ble.core.packet.bean.SecurityAuth2Rep;
import com.tuya.sdk.ble.core.packet.bean.SecurityAuth3Rep;
import com.tuya.sdk.ble.core.packet.bean.SendAppDataRep;
import com.tuya.sdk.ble.core.packet.bean.SendDevActivateInfoRep;
import com.tuya.sdk.ble.core.packet.bean.SendIOTDataRep;
import com.tuya.sdk.ble.core.packet.bean.SendWiFiInfoRep;
import com.tuya.sdk.ble.core.packet.bean.SimpleRep;
import com.tuya.sdk.ble.core.packet.bean.Time1ReqRep;
import com.tuya.sdk.ble.core.packet.bean.Time2ReqRep;
import com.tuya.sdk.ble.core.packet.bean.TimeDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.UnbindRep;
import com.tuya.sdk.ble.core.packet.bean.WeatherGetRep;
import com.tuya.sdk.ble.core.packet.bean.WeatherOfSpecifiedLocation;
import com.tuya.sdk.ble.core.packet.bean.WiFiConfigResultRep;
import com.tuya.sdk.ble.core.packet.bean.WiFiDevInfoRep;
import com.tuya.sdk.ble.core.protocol.api.ActionOtaResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.api.IP4SuperSecurityAction;
import com.tuya.sdk.ble.core.protocol.api.Protocol4RequestDelegate;
import com.tuya.sdk.ble.core.protocol.entity.BleOtaParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;
import com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.tuya.smart.android.ble.api.DevIotDataBean;
import com.tuya.smart.android.ble.api.audio.AudioCommnonResponse;
import com.tuya.smart.android.ble.api.audio.AudioCommonCommand;
import com.tuya.smart.android.ble.api.audio.AudioTokenBean;
import com.tuya.smart.android.ble.api.audio.LEAudioAlarmClockRequest;
import com.calverex.smart.android.ble.api.audio.LEAudioRequest;
import com.tuya.smart.android.ble.api.audio.LEAudioResult;
import com.tuya.smart.android.ble.connect.ConnectBuilder;
import com.tuya.smart.android.ble.connect.ConnectOptions;
import com.calverex.smart.android.ble.connect.request.XRequest;
import com.calverex.smart.android.ble.connect.request.XResponse;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class P4SecurityProtocolDelegate extends AbsProtocolDelegate implements ControllerLikeDelegate {

    public static final int BEACON_KEY_LEN = 16;
    /**
     * Default MTU asked for when the connection is built; assembleConnectBuilder drops it to 23
     * for one device model and on platforms below API 23.
     */
    public static final int MAX_MTU = 246;
    public static final String TAG = "tyble_P4SecurityProtocolDelegate";

    /**
     * Created anew by sendFileTransfer; file-transfer replies (codes 112–115) are accepted only
     * when their fileId matches this helper's info.
     */
    public FileTransferHelper fileTransferHelper;
    public AudioProcessManager mAudioProcessManager;
    /**
     * Filled either by the expand-info instruction run after pairing or by an unsolicited code 80
     * frame; read back through getExpandDeviceInfo.
     */
    public ExpandDeviceInfoRep mExpandDeviceInfoRep;
    /**
     * Each ActivatedInfoHelper splits one payload into packets of a maximum size, and nextPacket
     * hands them out in turn each time the device answers with status 1.
     */
    public ActivatedInfoHelper mLEAudioResultMultiPacketHelper;
    public ActivatedInfoHelper mLESendAudioTokenMultiPacketHelper;
    public ActivatedInfoHelper mSendIOTDataToDeviceHelper;
    /**
     * Set by otaDevice; the handlers for codes 12–16 and the OTA send methods dereference it, so
     * otaDevice has to run before any OTA reply is handled.
     */
    public OtaV2DataModel otaV2DataModel;
    public ActivatedInfoHelper sendDataToDeviceHelper;
    /**
     * Written by the step-3 server callback and passed into the step-4 server check, which links
     * the two certificate-check steps.
     */
    public String serverRandom;
    /**
     * Holds the device-info reply while the link or certificate steps are still pending; step 4
     * clears it after a successful final check.
     */
    public DeviceInfoRep tempDeviceInfoRep;
    /**
     * Sequence number for outgoing DP frames; publishDps pre-increments it and a successful bind
     * resets it to 0, so the first DP frame after pairing carries 1.
     */
    public int dpsSn = 0;
    /**
     * -1 until the device-info reply arrives; getPacketMaxSize raises anything below 20 to 20.
     */
    public int packetMaxSize = -1;
    /**
     * slFlag comes from capability bit 8; securityLevel is copied from the device only while that
     * bit is set and otherwise keeps its previous value, -1 at first.
     */
    public boolean slFlag = false;
    public int securityLevel = -1;
    /**
     * Reassembles notification fragments into complete Ret frames and returns null while a frame
     * is still incomplete.
     */
    public FrameReceiver receiver = new FrameReceiver(this);
    public V4ChannelDataCache v4ChannelDataCache;
    public V4ChannelDataHelper v4ChannelDataHelper;

    /**
     * Wires the bulk-data helper to its cache and the inherited controller callback, and creates
     * audioTokenBean so getLEAudioToken can store the request type on it.
     */
    public P4SecurityProtocolDelegate() {
        v4ChannelDataCache = new V4ChannelDataCache();
        v4ChannelDataHelper = new V4ChannelDataHelper(v4ChannelDataCache, onV4ChannelDataControllerCallback);
        audioTokenBean = new AudioTokenBean();
    }

    /**
     * Takes a diagnostic string but its body is empty, so calls such as the one in packLocalTime
     * have no effect.
     */
    private void saveBatchData(String content) {

    }

    @Override
    public boolean isSupportInstruction(BaseActivator baseActivator) {
        return true;
    }

    @Override
    public ConnectBuilder assembleConnectBuilder() {
        int mtu = MAX_MTU;
        int connectMtu = 23;
        try {
            String model = Build.MODEL;
            String brand = Build.BRAND;
            String upCaseModel = model.toUpperCase();
            brand.toUpperCase();
            final String M2004J7BC = "M2004J7BC".toUpperCase();
            // Both sides are upper-cased first, so the model match ignores case.
            if (TextUtils.equals(M2004J7BC, upCaseModel)) {
                mtu = 23;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectMtu = mtu;
            }
        } catch (Exception e) {
            e.printStackTrace();
            connectMtu = mtu;
        }
        // Writes go to SERVICE_FD50/DESC_00000001 and notifications come from the alternate
        // service's DESC_00000002; this delegate registers itself as both the notify delegate and
        // the status listener, which is how frames reach onFrameReceived.
        return new ConnectBuilder.Builder()
                .setAddress(mConnectOpt.getAddress())
                .addCommunicationService(new ConnectOptions.TuyaUUID(BleUuids.SERVICE_FD50, BleUuids.DESC_00000001))
                .addNotificationService(new ConnectOptions.TuyaUUID(BleUuids.SERVICE_FD50_ALT, BleUuids.DESC_00000002))
                .setNotifyDelegate(this)
                .setTimeout(mConnectOpt.getPhyConnectTimeout())
                .setAutoConnect(mConnectOpt.isAutoConnect())
                .setMtu(connectMtu)
                .setStatusChangedListener(this)
                .build();
    }

    @Override
    public void addXRequest(XRequest request) {
        if (null == request.getServiceUuid()) {
            request.setServiceUuid(BleUuids.SERVICE_FD50);
            request.setCharacterUuid(BleUuids.DESC_00000001);
        }
        // 入队前设置 mtu
        if (request instanceof SigMeshRequest) {
            ((SigMeshRequest) request).setGattMtu(mGattMTU);
        }
        super.addXRequest(request);
    }

    @Override
    public void onFrameReceived(UUID service, UUID characteristic, byte[] value) {
        Ret ret = receiver.receive(value);
        if (null != ret) {
            onReceiveData(ret);
        }
    }

    public void onReceiveData(Ret ret) {
        // A frame that failed to parse keeps its code and sn but gets a blank Reps, so the
        // instanceof checks in dealWithResponse fail and each case falls to its error or no-op
        // branch.
        Reps reps = ret.reps;
        if (!reps.success()) {
            L.e(TAG, "onReceiveData: not success  = " + reps);
            ret.reps = new Reps();
        }
        dealWithResponse(ret);
    }

    /**
     * Routes one complete frame by function code, then offers it to the registered response
     * receivers. Branches that end with break reach that receiver loop; branches that return, such
     * as the file-transfer errors and the link-status continuation, skip it.
     */
    private void dealWithResponse(Ret ret) {
        L.i(TAG, "dealWithResponse: ret" + ret);
        Reps reps = ret.reps;

        switch (ret.code) {
            case 0: {
                // Device-info reply: newAuthKey, srand and authKey go into securityRaw, and
                // getSecretKey2 and getSecretKey5 read them from then on, so this reply changes
                // the keys used for every later flag 2 and flag 5 request.
                if (reps instanceof DeviceInfoRep) {
                    DeviceInfoRep infoRep = (DeviceInfoRep) reps;
                    securityRaw.encrypted = infoRep.newAuthKey;
                    securityRaw.payload = infoRep.srand;
                    securityRaw.deviceId = infoRep.authKey;

                    this.tempDeviceInfoRep = infoRep;

                    packetMaxSize = infoRep.packetMaxSize;
                    if (null != onBleDeviceRequestListener) {
                        // The device's packet size is also passed to the listener as a type 7
                        // DevRequest, carrying the reply's sn.
                        DevRequest request = new DevRequest(ret.sn, 7);
                        request.setInput(infoRep.packetMaxSize);
                        onBleDeviceRequestListener.onRequest(request);
                    }

                    slFlag = ThingBleUtil.parseBleDeviceCapability(infoRep.deviceCapability, 8);
                    if (slFlag) {
                        securityLevel = infoRep.securityLevel;
                    }
                    //support link
                    boolean isNeedLink = ThingBleUtil.parseBleDeviceCapability(infoRep.deviceCapability, 7);
                    boolean hasLinked = infoRep.hasLinked;
                    L.i(TAG, "deal with device info response, isNeedLink:" + isNeedLink + ",hasLinked:" + hasLinked);
                    boolean processed = isNeedLink && !hasLinked;
                    if (processed) {
                        removeFetchDeviceInfoTimeout();
                        L.i(TAG, "wait for result of link");
                    } else {
                        continueConfig(this.tempDeviceInfoRep);
                    }
                }
            }
            break;
            case 1: {
                // Pairing reply. The expand-info check reads capability bit 4 from the inherited
                // mDeviceInfoRep, not from tempDeviceInfoRep.
                if (reps instanceof PairRep) {
                    PairRep pairRep = (PairRep) reps;
                    final ConnectRsp connectRsp = new ConnectRsp();
                    connectRsp.pairedSuccess = pairRep.bindStatus;
                    connectRsp.connectType = mConnectOpt.getConnectType();
                    if (pairRep.bindStatus) {
                        dpsSn = 0;
                    }
                    //设备支持获取拓展设备信息
                    boolean supportExpandDeviceInfo = ThingBleUtil.parseBleDeviceCapability(mDeviceInfoRep.deviceCapability, 4);
                    if (supportExpandDeviceInfo) {
                        // Timeout 101 is cancelled before the extra request; both the success and
                        // the error callback end in deviceConnectSuccess, so a failed expand-info
                        // fetch does not fail the connection.
                        removeTimeOutMill(101);
                        processInstruction(new ExpandDeviceInfoInstruction(new ActionResponse<ExpandDeviceInfoRep>() {
                            @Override
                            public void onSuccess(ExpandDeviceInfoRep expandDeviceInfoRep) {
                                P4SecurityProtocolDelegate.this.mExpandDeviceInfoRep = expandDeviceInfoRep;
                                deviceConnectSuccess(connectRsp);
                            }

                            @Override
                            public void onError(int code, String errMsg) {
                                deviceConnectSuccess(connectRsp);
                            }
                        }));
                    } else {
                        deviceConnectSuccess(connectRsp);
                    }
                }
            }
            break;
            case 5: {
                if (reps instanceof UnbindRep) {
                    int unbindRet = ((UnbindRep) reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_UNBIND, unbindRet = " + unbindRet);
                }
            }
            break;
            case 6: {
                if (reps instanceof ResetRep) {
                    int resetRet = ((ResetRep) reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_DEVICE_RESET, resetRet = " + resetRet);
                }
            }
            break;
            // Bulk data channel, codes 7 to 11: every step except the clear reply (10) pushes
            // timeout 111 another 10 s. The start reply (7) and each bulk reply (9) may yield the
            // next summary to ask for, which is sent as code 8.
            case 7: {
                notifyTimeOutMill(111, 10000L);
                BulkSummaryInfo info = v4ChannelDataHelper.handleStartResponse(ret);
                if (null != info) {
                    getBulkSummary(info.type, info.bulkNum);
                }
            }
            break;
            case 8: {
                notifyTimeOutMill(111, 10000L);
                v4ChannelDataHelper.handleSummaryResponse(ret);
            }
            break;
            case 9: {
                notifyTimeOutMill(111, 10000L);
                BulkSummaryInfo info = v4ChannelDataHelper.handleBulkRequest(ret);
                if (null != info) {
                    getBulkSummary(info.type, info.bulkNum);
                }
            }
            break;
            case 10: {
                v4ChannelDataHelper.handleClearResponse(ret);
            }
            break;
            // Code 11 is a sync request from the device; it opens the channel with fromDevice set,
            // so startDataChannel ignores it quietly if a channel is already running.
            case 11: {
                notifyTimeOutMill(111, 10000L);
                if (ret.reps.success()) {
                    if (reps instanceof BigDataSyncRep) {
                        BigDataSyncRep bigDataSyncRep = (BigDataSyncRep) reps;
                        startDataChannelByDevice(bigDataSyncRep.type);
                    }
                }
            }
            break;
            // OTA sequence: otaDevice sends 12, this reply leads to file info 13, its reply leads
            // to offset 14, its reply starts data packets 15, each data ack sends the next packet,
            // and when packets run out sendOTAData asks for result 16. The device must allow the
            // update and report otaVersion 3, or the OTA fails with 205214.
            case 12: {
                if (reps instanceof OTAStartRep) {
                    OTAStartRep otaStartRep = (OTAStartRep) reps;
                    if (otaStartRep.allowUpdate && otaStartRep.otaVersion == 3) {
                        otaV2DataModel.setMaxLimit(otaStartRep.maxLimit);
                        sendOTAInfo();
                    } else {
                        onOtaError(205214, "FUN_SENDER_OTA_START");
                    }
                }
            }
            break;
            case 13: {
                if (reps instanceof OTAFileRep) {
                    OTAFileRep otaFileRep = (OTAFileRep) reps;
                    int state = otaFileRep.state;
                    if (state == 0) {
                        // The model works out the resume offset from the device's file reply, and
                        // that offset is sent back as code 14.
                        int offset = otaV2DataModel.handleFileRep(otaFileRep);
                        sendOTAOffset(offset);
                    } else {
                        onOtaError(205214, "FUN_SENDER_OTA_FILE");
                    }
                }
            }
            break;
            case 14: {
                if (reps instanceof OTAOffsetRep) {
                    OTAOffsetRep offsetRep = (OTAOffsetRep) reps;
                    // The offset the device confirms replaces the model's own before data sending
                    // starts, so the device decides where packets resume.
                    otaV2DataModel.setOffset(offsetRep.offset);
                    sendOTAData();
                }
            }
            break;
            case 15: {
                if (reps instanceof OTASendRep) {
                    OTASendRep otaSendRep = (OTASendRep) reps;
                    if (otaSendRep.state == 0) {
                        sendOTAData();
                    } else {
                        onOtaError(205214, "FUN_SENDER_OTA_UPGRADE");
                    }
                }
            }
            break;
            case 16: {
                if (reps instanceof OTAResultRep) {
                    OTAResultRep resultRep = (OTAResultRep) reps;
                    if (resultRep.state == 0) {
                        onOtaSuccess(mBleOtaParam.type);
                    } else {
                        onOtaError(205214, "TY_LOG_MSG_RESULT_FAIL");
                    }
                }
            }
            break;
            // Certificate check, codes 21–23: each successful device reply cancels the fetch-info
            // timeout and hands its value to the next server-side step. Order: step1 sends cert
            // (21), device random, server encrypts it, step2 sends it (22), device cert, server
            // validates it and returns serverRandom, step3 sends it (23), device signature, step4
            // server check, then success.
            case 21: {
                if (reps instanceof SecurityAuth1Rep) {
                    SecurityAuth1Rep auth1Rep = (SecurityAuth1Rep) reps;
                    if (auth1Rep.state == 0) {
                        removeFetchDeviceInfoTimeout();
                        step2EncryptDataByServerCert(auth1Rep.deviceRandom);
                    } else {
                        deviceConnectError(205207, "AUTH_STEP1_DEVICE_ERROR");
                    }
                }
            }
            break;
            case 22: {
                if (reps instanceof SecurityAuth2Rep) {
                    SecurityAuth2Rep auth2Rep = (SecurityAuth2Rep) reps;
                    if (auth2Rep.state == 0) {
                        removeFetchDeviceInfoTimeout();
                        step3AuthDeviceCertByServer(auth2Rep.deviceCert);
                    } else {
                        deviceConnectError(205209, "AUTH_STEP2_DEVICE_ERROR");
                    }
                }
            }
            break;
            case 23: {
                if (reps instanceof SecurityAuth3Rep) {
                    SecurityAuth3Rep auth3Rep = (SecurityAuth3Rep) reps;
                    if (auth3Rep.state == 0) {
                        removeFetchDeviceInfoTimeout();
                        step4AuthServerCertEncryptData(auth3Rep.serverRandomSign);
                    } else {
                        deviceConnectError(205211, "AUTH_STEP3_DEVICE_ERROR");
                    }
                }
            }
            break;
            case 26: {
                if (reps instanceof WiFiDevInfoRep && reps.success()) {
                    L.i(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, WiFiDevInfoRep:" + JSONObject.toJSONString(ret.reps));
                    superFetchWifiDevInfoRetSuccess((WiFiDevInfoRep) ret.reps);
                } else {
                    superFetchWifiDeviceInfoRetError(205230, "CODE_SDK_230_FETCH_WIFI_DEVICE_INFO_ERROR");
                }
            }
            break;
            case 27: {
                // Activation info is sent in chunks: status 1 asks for the next chunk, 0 ends the
                // transfer, 2 and 3 are errors; any other status is only logged and reports
                // nothing.
                if (reps instanceof SendDevActivateInfoRep) {
                    int status = ((SendDevActivateInfoRep) reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_DEVICE_ACTIVATE_INFO, status = " + status);
                    if (status == 0) {
                        superSendDeviceActivatedInfoRetSuccess();
                    } else if (status == 1) {
                        sendActivatedInfoSubpackage();
                    } else if (status == 2) {
                        superSendDeviceActivatedInfoRetError(205226, "SEND_DEV_ACTIVATE_INFO_SUBCONTRACT_ERROR");
                    } else if (status == 3) {
                        superSendDeviceActivatedInfoRetError(205227, "SEND_DEV_ACTIVATE_INFO_UNKNOWN_ERROR");
                    }
                }
            }
            break;
            case 28: {
                if (reps instanceof SendWiFiInfoRep) {
                    int sendWifiRet = ((SendWiFiInfoRep) reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO_2, sendStatus = " + sendWifiRet);
                }
            }
            break;
            // Only a parsed reply is forwarded; the device's network status reaches the listener
            // as a type 2 DevRequest.
            case 30: {
                ret.reps.success();
                if (!ret.reps.success()) {
                    L.e(TAG, "dealWithResponse:FUN_RECEIVE_NET_STATUS parse error " + ret);
                    break;
                }
                if (reps instanceof DeviceNetStatusRep) {
                    int status = ((DeviceNetStatusRep) reps).status;
                    L.i(TAG, "handlerBusinessRet:FUN_RECEIVE_NET_STATUS =  status =  " + status);
                    if (null != onBleDeviceRequestListener) {
                        DevRequest request = new DevRequest(ret.sn, 2);
                        request.setInput(status);
                        onBleDeviceRequestListener.onRequest(request);
                    }
                }
            }
            break;
            case 33: {
                if (reps instanceof SendWiFiInfoRep) {
                    int sendWifiInfoRet = ((SendWiFiInfoRep) reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, sendStatus = " + sendWifiInfoRet);
                }
            }
            break;
            // The ack is sent with ret.flag as its security flag, so it is encrypted the same way
            // as the frame it answers. Result types 9 and 0 count as activation success; typeValue
            // keeps the raw number for callers.
            case 34: {
                if (ret.reps instanceof WiFiConfigResultRep) {
                    sendReceiveAck(ret.flag);
                    int wifiResult = ((WiFiConfigResultRep) ret.reps).type;
                    DeviceActivatorStatus status = new DeviceActivatorStatus();
                    status.activatorSuccess = ((wifiResult == 9) || (wifiResult == 0));
                    status.typeValue = wifiResult;
                    superWifiActivatorStatusCallBack(status);
                }
            }
            break;
            case 35: {
                if (reps instanceof DataTransferRep) {
                    notifyDataTransferReport(((DataTransferRep) reps).value);
                }
            }
            break;
            case 39: {
                if (reps instanceof DpsSendRep) {
                    L.i(TAG, "dealWithResponse:FUN_SENDER_DPS2, sendDpsRet = " + ((DpsSendRep) reps).status);
                }
            }
            break;
            // Audio control from the device. Command 1 creates the process manager if needed,
            // resets it and stores dialog id, version and the max size from the start payload;
            // commands 2–4 only forward to the listener. Other command ids are ignored.
            case 48: {
                if (reps instanceof AudioControlCmd && reps.success()) {
                    AudioControlCmd audioControlCmd = (AudioControlCmd) ret.reps;
                    int cmdId = audioControlCmd.cmd;
                    L.i(TAG, "dealWithResponse: FUN_AUDIO_CONTROL,  cmd = " + cmdId);
                    if (cmdId == 1) {
                        if (mAudioProcessManager == null) {
                            mAudioProcessManager = new AudioProcessManager();
                        }
                        mAudioProcessManager.reset();
                        mAudioProcessManager.setDialogId(audioControlCmd.contentData.getDialogId());
                        mAudioProcessManager.setVersion(audioControlCmd.version);
                        AudioControlData contentData = audioControlCmd.contentData;
                        if (contentData instanceof AudioControlStartSpeech) {
                            AudioControlStartSpeech startSpeech = (AudioControlStartSpeech) contentData;
                            mAudioProcessManager.setMaxSize(startSpeech.getMaxSize());
                            if (null != onLEAudioStatusListener) {
                                onLEAudioStatusListener.onStartSpeech(startSpeech);
                            }
                        }
                    } else if (cmdId == 2) {
                        AudioControlData contentData = audioControlCmd.contentData;
                        if (contentData instanceof AudioControlProvideSpeech) {
                            AudioControlProvideSpeech provideSpeech = (AudioControlProvideSpeech) contentData;
                            if (null != onLEAudioStatusListener) {
                                onLEAudioStatusListener.onProvideSpeech(provideSpeech);
                            }
                        }
                    } else if (cmdId == 3) {
                        AudioControlData contentData = audioControlCmd.contentData;
                        if (contentData != null) {
                            if (null != onLEAudioStatusListener) {
                                onLEAudioStatusListener.onEndpointSpeech(contentData.getDialogId());
                            }
                        }
                    } else if (cmdId == 4) {
                        AudioControlData contentData = audioControlCmd.contentData;
                        if (contentData != null) {
                            if (null != onLEAudioStatusListener) {
                                onLEAudioStatusListener.onStopSpeech(contentData.getDialogId());
                            }
                        }
                    }
                }
            }
            break;
            case 49: {
                // Audio data is dropped until a start command has created mAudioProcessManager.
                // Packets that ask for it are acked on code 49 before the listener sees the data.
                if (reps instanceof AudioData && reps.success() && mAudioProcessManager != null) {
                    AudioData audioData = (AudioData) ret.reps;
                    L.i(TAG, "dealWithResponse: FUN_RECEIVE_AUDIO_DATA = " + audioData);
                    if (audioData.needResponse()) {
                        sendDataToDeviceWithNoCallback(49, audioData.packAckData());
                    }
                    if (null != onLEAudioStatusListener) {
                        onLEAudioStatusListener.onAudioData(audioData);
                    }
                }
            }
            break;
            case 50: {
                // Same status scheme as the other chunked sends: 1 sends the next result chunk, 0
                // ends, 2 and 3 are errors.
                if (reps instanceof AudioResultRep && reps.success()) {
                    int status = ((AudioResultRep) ret.reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_AUDIO_RECOGNITION_RESULT, status = " + status);
                    if (status == 0) {
                        superSendLEAudioResultSuccess();
                    } else if (status == 1) {
                        sendAudioResultSubpackage();
                    } else if (status == 2) {
                        superSendLEAudioResultError(205127, "CODE_SDK_AUDIO_RESULT_SUBCONTRACT_ERROR_MSG");
                    } else if (status == 3) {
                        superSendLEAudioResultError(205128, "CODE_SDK_AUDIO_RESULT_SUBCONTRACT_UNKNOWN_ERROR_MSG");
                    }
                }
            }
            break;
            case 51: {
                if (reps instanceof AudioAlarmClockRep && reps.success()) {
                    int status = ((AudioAlarmClockRep) ret.reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_AUDIO_ALARM_CLOCK_SETTING, status = " + status);
                    if (status == 0) {
                        superSendAudioAlarmClockSettingResultSuccess();
                    } else {
                        superSendAudioAlarmClockSettingResultError(205139, "CODE_SDK_SEND_AUDIO_ALARM_CLOCK_SETTTING_ERROR");
                    }
                }
            }
            break;
            case 52: {
                // Status 0 returns the device's md5 token; status 1 means no token exists; other
                // statuses are logged only.
                if (reps instanceof AudioTokenRequireRep && reps.success()) {
                    AudioTokenRequireRep requireRep = (AudioTokenRequireRep) ret.reps;
                    int status = requireRep.status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_AUDIO_TOKEN_REQUIRE_RESULT, status = " + status);
                    if (status == 0) {
                        superSendAudioRequireTokenResultSuccess(requireRep.md5Token);
                    } else if (status == 1) {
                        superSendAudioRequireTokenResultError(205131, "CODE_SDK_AUDIO_RESULT_REQUIRE_TOKEN_NOT_EXIST_ERROR");
                    }
                }
            }
            break;
            case 53: {
                // Token report coming from the device in chunks: status 1 means more chunks
                // follow, so only a reply frame is sent and timeout 114 is re-armed; status 0 is
                // the last chunk, so the token is delivered and then acknowledged.
                if (reps instanceof AudioTokenReportData && reps.success()) {
                    L.i(TAG, "dealWithResponse:FUN_RECEIVER_AUDIO_TOKEN_REPORT");
                    AudioTokenReportData tokenReportData = (AudioTokenReportData) ret.reps;
                    int status = tokenReportData.receiveStatus;
                    if (status == 0) {
                        superReceiverAudioReportTokenResultSuccess(tokenReportData.tokenData);
                        sendSubcontractReplyFrame(tokenReportData, ret.code, 114);
                    } else if (status == 1) {
                        sendSubcontractReplyFrame(tokenReportData, ret.code, 114);
                    } else if (status == 2) {
                        superReceiverAudioReportTokenResultError(205134, "CODE_SDK_AUDIO_RESULT_REPORT_TOKEN__ERROR");
                    } else if (status == 3) {
                        superReceiverAudioReportTokenResultError(205133, "CODE_SDK_AUDIO_RESULT_REPORT_TOKEN_LENGTH_ERROR");
                    }
                }
            }
            break;
            case 54: {
                // Token delivery to the device follows the chunk scheme: status 1 sends the next
                // piece built by sendLEAudioToken.
                if (reps instanceof AudioResultRep && reps.success()) {
                    int status = ((AudioResultRep) ret.reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_AUDIO_TOKEN_DELIVERY, status = " + status);
                    if (status == 0) {
                        superSendAudioTokenDeliveryResultSuccess();
                    } else if (status == 1) {
                        sendLEAudioTokenSubpackage();
                    } else if (status == 2) {
                        superSendAudioTokenDeliveryResultError(205136, "CODE_SDK_AUDIO_RESULT_DELIVERY_TOKEN_ERROR");
                    } else if (status == 3) {
                        superSendAudioTokenDeliveryResultError(205137, "CODE_SDK_AUDIO_RESULT_DELIVERY_TOKEN_UNKNOWN_ERROR");
                    }
                }
            }
            break;
            case 55: {
                if (reps instanceof AudioCommonCommandRep && reps.success()) {
                    AudioCommonCommandRep commandRep = (AudioCommonCommandRep) ret.reps;
                    int status = commandRep.status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_AUDIO_COMMON_COMMAND, status = " + status);
                    if (status == 0) {
                        superSendAudioCommonCommandResultSuccess(AudioDataEncoder.toCommonResponse(commandRep));
                    } else {
                        superSendAudioCommonCommandResultError(205140, "CODE_SDK_SEND_AUDIO_COMMON_COMMAND_ERROR");
                    }
                }
            }
            break;
            case 64: {
                if (reps instanceof SimpleRep) {
                    boolean sendStatus = ((SimpleRep) reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_ZIG_BEE_ACTIVATE_INFO, sendStatus = " + sendStatus);
                    superSendZigBeeActivateInfoSuccess(sendStatus);
                }
            }
            break;
            case 65: {
                if (reps instanceof SimpleRep) {
                    boolean sendStatus = ((SimpleRep) reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_ZIG_BEE_OLD_ACTIVATE, sendStatus = " + sendStatus);
                    superSendZigBeeOldActivateSuccess(sendStatus);
                }
            }
            break;
            case 80: {
                // The device may push expanded info at any time; a parsed frame replaces whatever
                // the pairing step stored.
                if (reps instanceof ExpandDeviceInfoRep && reps.success()) {
                    mExpandDeviceInfoRep = (ExpandDeviceInfoRep) ret.reps;
                }
            }
            break;
            case 96: {
                L.i(TAG, "dealWithResponse FUN_SENDER_QUERY_BOND_STATE");
                if (reps instanceof BondStateRep) {
                    BondStateRep bondStateRep = (BondStateRep) reps;
                    L.i(TAG, "on rep = " + bondStateRep.toString());
                    superQueryBondStateRetSuccess(bondStateRep);
                }
            }
            break;
            // Reply to the file init frame. A pending cancel wins over every other outcome. On
            // status 0 the device's saved length and md5 are stored so the helper can resume, and
            // a positive package size is required before the start frame (113) is sent.
            case 112: {
                if (reps instanceof FileTransferInfoRep && reps.success()) {
                    if (needStopFileTransfer.get()) {
                        superSendFileTransferError(205157, "CODE_SDK_FILE_TRANSFER_CANCEL_SUCCESS");
                        return;
                    }
                    FileTransferInfoRep infoRep = (FileTransferInfoRep) ret.reps;
                    int transferState = infoRep.status;
                    if (fileTransferHelper != null && fileTransferHelper.info != null && infoRep.fileId == fileTransferHelper.info.getFileId()) {
                        if (transferState == 0) {
                            int saveFileLength = infoRep.saveFileLength;
                            String md5 = infoRep.md5;
                            fileTransferHelper.setFileInfo(saveFileLength, md5);
                            int packageMaxSize = infoRep.packageMaxSize;
                            if (packageMaxSize > 0) {
                                fileTransferHelper.setPackageMaxSize(packageMaxSize);
                                sendFileTransferWithCode(113, fileTransferHelper.getStartFrame());
                            } else {
                                superSendFileTransferError(205156, "CODE_SDK_FILE_TRANSFER_PACKAGESIZE_ERROR");
                            }
                        } else if (transferState == 1) {
                            superSendFileTransferError(205141, "CODE_SDK_FILE_TRANSFER_NOT_EXIST_ERROR");
                        } else if (transferState == 2) {
                            superSendFileTransferError(205142, "CODE_SDK_FILE_TRANSFER_VESION_LOWER_ERROR");
                        } else if (transferState == 3) {
                            superSendFileTransferError(205143, "CODE_SDK_FILE_TRANSFER_FILE_IS_TOO_BIG_ERROR");
                        } else if (transferState == 4) {
                            superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
                        }
                        // A matching fileId ends here with break; a mismatched id or an unparsed
                        // reply returns or falls through to an error.
                        break;
                    }
                    superSendFileTransferError(205153, "CODE_SDK_FILE_TRANSFER_ID_DIFFERENT_ERROR");
                    return;
                }
                superSendFileTransferError(205154, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
            }
            break;
            case 113: {
                // The device names the offset it wants next; readChunk positions the helper there
                // and returns a non-empty chunk when data remains, and sending then continues with
                // code 114.
                if (reps instanceof FileTransferOffsetRep && reps.success()) {
                    if (needStopFileTransfer.get()) {
                        superSendFileTransferError(205157, "CODE_SDK_FILE_TRANSFER_CANCEL_SUCCESS");
                        return;
                    }
                    FileTransferOffsetRep offsetRep = (FileTransferOffsetRep) ret.reps;
                    if (fileTransferHelper != null && fileTransferHelper.info != null && offsetRep.fileId == fileTransferHelper.info.getFileId()) {
                        int fileOffset = offsetRep.fileOffset;
                        byte[] chunk = fileTransferHelper.readChunk(fileOffset);
                        if (chunk != null && chunk.length > 0) {
                            sendFileTransferSubpackage();
                            break;
                        }
                        superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
                        return;
                    }
                    superSendFileTransferError(205153, "CODE_SDK_FILE_TRANSFER_ID_DIFFERENT_ERROR");
                    return;
                }
                superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
            }
            break;
            case 114: {
                // Each data ack with status 0 sends the next chunk; when chunks run out
                // sendFileTransferSubpackage sends the end frame (115). Non-zero statuses map to
                // distinct error codes.
                if (reps instanceof FileTransferDataRep && reps.success()) {
                    if (needStopFileTransfer.get()) {
                        superSendFileTransferError(205157, "CODE_SDK_FILE_TRANSFER_CANCEL_SUCCESS");
                        return;
                    }
                    FileTransferDataRep dataRep = (FileTransferDataRep) ret.reps;
                    if (fileTransferHelper != null && fileTransferHelper.info != null && dataRep.fileId == fileTransferHelper.info.getFileId()) {
                        int transferState = dataRep.status;
                        if (transferState == 0) {
                            sendFileTransferSubpackage();
                        } else if (transferState == 1) {
                            superSendFileTransferError(205144, "CODE_SDK_FILE_TRANSFER_PACKAGE_NUM_ERROR");
                        } else if (transferState == 2) {
                            superSendFileTransferError(205145, "CODE_SDK_FILE_TRANSFER_LENGTH_DIFFERENT_ERROR");
                        } else if (transferState == 3) {
                            superSendFileTransferError(205146, "CODE_SDK_FILE_TRANSFER_CRC_ERROR");
                        } else if (transferState == 4) {
                            superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
                        } else {
                            superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
                        }
                        break;
                    }
                    superSendFileTransferError(205153, "CODE_SDK_FILE_TRANSFER_ID_DIFFERENT_ERROR");
                    return;
                }
                superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
            }
            break;
            case 115: {
                // Final verdict on the end frame: status 0 completes the transfer; 1 and 2 are
                // length and md5 failures.
                if (reps instanceof FileTransferDataRep && reps.success()) {
                    FileTransferDataRep dataRep = (FileTransferDataRep) ret.reps;
                    if (fileTransferHelper != null && fileTransferHelper.info != null && dataRep.fileId == fileTransferHelper.info.getFileId()) {
                        int transferState = dataRep.status;
                        if (transferState == 0) {
                            superSendFileTransferSuccess();
                        } else if (transferState == 1) {
                            superSendFileTransferError(205147, "CODE_SDK_FILE_TRANSFER_FILE_LENGTH_ERROR");
                        } else if (transferState == 2) {
                            superSendFileTransferError(205148, "CODE_SDK_FILE_TRANSFER_MD5_ERROR");
                        } else if (transferState == 3) {
                            superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
                        } else {
                            superSendFileTransferError(205152, "CODE_SDK_FILE_TRANSFER_STOP_ERROR");
                        }
                        break;
                    }
                    superSendFileTransferError(205153, "CODE_SDK_FILE_TRANSFER_ID_DIFFERENT_ERROR");
                    return;
                }
                superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
            }
            break;
            // DP report. A frame that fails to parse is still acked, with zeroed fields and a
            // failure status byte, so the device's report is answered either way; a parsed report
            // is acked only when it asks for one.
            case 32774: {
                if (!ret.reps.success()) {
                    L.i(TAG, "dealWithResponse:FUN_RECEIVE_DP2 parse error " + ret);
                    replayDpsReportAck(ret.code, ret.sn, 0, 0, 0, 0, false);
                    break;
                }
                if (reps instanceof DpsReportRep) {
                    DpsReportRep dpsReportRep = (DpsReportRep) reps;
                    if (dpsReportRep.needAck) {
                        replayDpsReportAck(ret.code, ret.sn, dpsReportRep.version, dpsReportRep.sn, dpsReportRep.b_type, dpsReportRep.flag, true);
                    }
                    superUploadBleDps(dpsReportRep.type, dpsReportRep.flag, 0, dpsReportRep.bleDpResponseBean);
                }
            }
            break;
            case 32775: {
                // Timed DP report: same ack rules as 32774, and the device's dpTime goes up with
                // the data.
                if (!ret.reps.success()) {
                    L.i(TAG, "dealWithResponse:FUN_RECEIVE_TIME_DP2 parse error " + ret);
                    replayDpsReportAck(ret.code, ret.sn, 0, 0, 0, 0, false);
                    break;
                }
                if (reps instanceof TimeDpsReportRep) {
                    TimeDpsReportRep timeDpsReportRep = (TimeDpsReportRep) reps;
                    if (timeDpsReportRep.needAck) {
                        replayDpsReportAck(ret.code, ret.sn, timeDpsReportRep.version, timeDpsReportRep.sn, timeDpsReportRep.b_type, timeDpsReportRep.flag, true);
                    }
                    superUploadBleDps(timeDpsReportRep.type, timeDpsReportRep.flag, timeDpsReportRep.dpTime, timeDpsReportRep.bleDpResponseBean);
                }
            }
            break;
            case 32785: {
                // Time requests become DevRequests of type 0 (timestamp) or 1 (calendar time); the
                // answer comes later through onBusinessResult, which echoes ret.sn as the ack sn.
                if (reps instanceof Time1ReqRep) {
                    if (null != onBleDeviceRequestListener) {
                        DevRequest request = new DevRequest(ret.sn, 0);
                        onBleDeviceRequestListener.onRequest(request);
                    }
                }
            }
            break;
            case 32786: {
                if (reps instanceof Time2ReqRep) {
                    if (null != onBleDeviceRequestListener) {
                        DevRequest request = new DevRequest(ret.sn, 1);
                        onBleDeviceRequestListener.onRequest(request);
                    }
                }
            }
            break;
            case 32787: {
                // Local-time requests are answered at once from this device's clock, with no
                // listener step.
                sendDataToDeviceWithNoCallback(32787, packLocalTime());
            }
            break;
            case 32788: {
                if (reps instanceof GetSummerTimeRep && reps.success()) {
                    GetSummerTimeRep summerTimeRep = (GetSummerTimeRep) ret.reps;
                    // The requested year count goes to the listener as a type 9 request;
                    // onBusinessResult sends the answer on code 32788.
                    DevRequest request = new DevRequest(ret.sn, 9);
                    request.setRequestParams(summerTimeRep.yearsNum);
                    if (null != onBleDeviceRequestListener) {
                        onBleDeviceRequestListener.onRequest(request);
                    }
                }
            }
            break;
            case 32789: {
                if (reps instanceof WeatherGetRep && reps.success()) {
                    // The device gets an accept byte 0 right away, before the weather keys (as
                    // JSON) reach the listener; onBusinessResult later sends the data.
                    sendDataToDeviceWithNoCallback(32789, new byte[]{0});
                    if (null != onBleDeviceRequestListener) {
                        DevRequest request = new DevRequest(ret.sn, 5);
                        request.setRequestParams(JSON.toJSONString(((WeatherGetRep) ret.reps).weatherKeys));
                        onBleDeviceRequestListener.onRequest(request);
                    }
                    break;
                }
                sendErrorToDevice(32789);
            }
            break;
            case 32791: {
                if (reps instanceof WeatherOfSpecifiedLocation && reps.success()) {
                    sendDataToDeviceWithNoCallback(32791, new byte[]{0});
                    if (null != onBleDeviceRequestListener) {
                        DevRequest request = new DevRequest(ret.sn,
                                ((WeatherOfSpecifiedLocation) ret.reps).locationType == 1 ? 4 : 3);
                        request.setRequestParams(JSON.toJSONString(((WeatherOfSpecifiedLocation) ret.reps).weatherKeys));
                        onBleDeviceRequestListener.onRequest(request);
                    }
                    break;
                }
                sendErrorToDevice(32791);
            }
            break;
            case 32793: {
                if (reps instanceof IOTDataGetRep && reps.success()) {
                    // The immediate reply repeats the request's sub_cmd and type around a one-byte
                    // status 0; the real data exchange goes to the listener as a type 6 request.
                    sendDataToDeviceWithNoCallback(32793, wrapIoTData((IOTDataGetRep) ret.reps, new byte[]{0}));
                    if (null != onBleDeviceRequestListener) {
                        DevRequest request = new DevRequest(ret.sn, 6);
                        request.setRequestParams(((IOTDataGetRep) ret.reps).exchange());
                        onBleDeviceRequestListener.onRequest(request);
                    }
                    break;
                }
                // A failed parse lands here with reps possibly not an IOTDataGetRep. Without its
                // header fields, a plain error byte is sent instead.
                if (reps instanceof IOTDataGetRep) {
                    sendDataToDeviceWithNoCallback(32793, wrapIoTData((IOTDataGetRep) ret.reps, new byte[]{1}));
                } else {
                    sendErrorToDevice(32793);
                }
            }
            break;
            case 32794: {
                // IoT data sent by startIotDataTransfer: status 1 asks for the next chunk, 0 ends,
                // 2 and 3 are errors reported with channel 110.
                if (reps instanceof SendIOTDataRep) {
                    int sendIOTDataRet = ((SendIOTDataRep) reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_IOT_DATA, status = " + sendIOTDataRet);
                    if (sendIOTDataRet == 0) {
                        superSendIOTInfoRetSuccess(110);
                    } else if (sendIOTDataRet == 1) {
                        sendIOTDataSubpackage();
                    } else if (sendIOTDataRet == 2) {
                        superSendIOTInfoRetError(110, 205110, "CODE_SDK_IOT_CHANNEL_SUBCONTRACT_ERROR");
                    } else if (sendIOTDataRet == 3) {
                        superSendIOTInfoRetError(110, 205111, "CODE_SDK_IOT_CHANNEL_SUBCONTRACT_UNKNOWN_ERROR");
                    }
                }
            }
            break;
            case 32795: {
                // Unlike the other chunk replies, any status above 2 falls into the unknown-error
                // branch, so every value produces a callback.
                if (reps instanceof SendAppDataRep) {
                    int status = ((SendAppDataRep) reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_IOT_DATA, status = " + status);
                    if (status == 0) {
                        superSendIOTInfoRetSuccess(113);
                    } else if (status == 1) {
                        startTransferData2DeviceBySubPkg();
                    } else if (status == 2) {
                        superSendIOTInfoRetError(113, 205120, "CODE_SDK_BLE_RECEIVE_SUBPACKAGE_ERROR_MSG");
                    } else {
                        superSendIOTInfoRetError(113, 205121, "CODE_SDK_BLE_RECEIVE_SUBPACKAGE_UNKNOWN_ERROR_MSG");
                    }
                }
            }
            break;
            case 32796: {
                if (reps instanceof GetDevDataRep && reps.success()) {
                    deal801CData(ret);
                    break;
                }
                superSendIOTInfoRetError(113, 205111, "CODE_SDK_IOT_CHANNEL_SUBCONTRACT_UNKNOWN_ERROR");
            }
            break;
            case 32797: {
                // Link status answering the wait started in case 0. Message 120 is cancelled.
                // Setup continues only if the device supports linking and now reports itself
                // linked; otherwise, or if no device info was stored, the connection fails with
                // 205232.
                if (reps instanceof LinkStatusRep && reps.success()) {
                    LinkStatusRep linkStatusRep = (LinkStatusRep) ret.reps;
                    if (mHandler != null) {
                        mHandler.removeMessages(120);
                    }
                    if (null != tempDeviceInfoRep) {
                        tempDeviceInfoRep.hasLinked = linkStatusRep.hasLinked;
                        L.i(TAG, "receive link status :" + tempDeviceInfoRep.hasLinked);
                        boolean isSupportLinkKey = ThingBleUtil.parseBleDeviceCapability(tempDeviceInfoRep.deviceCapability, 7);
                        if (isSupportLinkKey && tempDeviceInfoRep.hasLinked) {
                            continueConfig(tempDeviceInfoRep);
                            return;
                        }
                    }
                    deviceConnectError(205232, "CODE_SDK_232_LINK_STATUS_ERROR");
                }
            }
            break;
            default:
                break;
        }

        // The receivers are copied so entries can be removed while looping. Only the first
        // receiver that accepts the frame is notified; a non-persistent BaseActivator is also
        // dropped from the instruction map, and the loop stops at the first match whatever its
        // type.
        List<BleResponseReceiver> list = new ArrayList<>(mResponseReceiver);
        for (BleResponseReceiver rec : list) {
            if (rec.accepts(ret)) {
                if (rec instanceof BaseActivator) {
                    BaseActivator listener = ((BaseActivator) rec);
                    if (!listener.isPersistent()) {
                        mInstructionsMap.remove(listener.getSequenceId());
                        mResponseReceiver.remove(rec);
                    }
                }
                break;
            }
        }
    }

    /**
     * The flag argument is used as the security flag, so getSecretKey picks the key; flags other
     * than 1, 2, 4 and 5 give a null key.
     */
    private void sendReceiveAck(int flag) {
        sendDataToDevice(34, new byte[]{0}, flag, new TagLogResponse(TAG));
    }

    /**
     * A one-byte payload of 1 is the error status used for requests that could not be parsed.
     */
    private void sendErrorToDevice(int code) {
        sendDataToDeviceWithNoCallback(code, new byte[]{1});
    }

    /**
     * Layout: sub_cmd as two big-endian bytes, type as one byte, data length as two big-endian
     * bytes, then the data. Example: sub_cmd 0x0102, type 3, data {0} gives 01 02 03 00 01 00.
     * Returns null if either argument is null.
     */
    private byte[] wrapIoTData(IOTDataGetRep rep, byte[] data) {
        if (rep != null && data != null) {
            List<byte[]> list = new ArrayList<>();
            list.add(ByteUtils4.shortToBytesBigEndianCopy(rep.sub_cmd));
            list.add(new byte[]{(byte) rep.type});
            list.add(ByteUtils4.shortToBytesBigEndianCopy(data.length));
            list.add(data);
            return ByteUtils4.concatList(list);
        }
        return null;
    }

    /**
     * 发送时间，功能码：32786
     *
     * @param clientTime app 时间
     */
    private void sendTimeToDevice(long clientTime, int sn) {
        // The zone offset is subtracted inside a calendar in the default zone, so the fields read
        // afterwards are UTC values; with an offset of +8 h a local 10:00 is sent as hour 2.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(clientTime);
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getOffset(clientTime);
        instance.add(Calendar.MILLISECOND, -offset);
        // Seven bytes: year minus 2000, month 1–12, day, hour, minute, second, and weekday 0–6
        // with Sunday as 0 (Calendar's 1–7 minus one). Two random bytes follow, giving nine in
        // all.
        byte[] ret1 = new byte[]{
                (byte) (instance.get(Calendar.YEAR) - 2000),
                (byte) (instance.get(Calendar.MONTH) + 1),
                (byte) instance.get(Calendar.DAY_OF_MONTH),
                (byte) instance.get(Calendar.HOUR_OF_DAY),
                (byte) instance.get(Calendar.MINUTE),
                (byte) instance.get(Calendar.SECOND),
                (byte) (instance.get(Calendar.DAY_OF_WEEK) - 1),
        };
        ret1 = ByteUtils4.concat(ret1, ByteUtils4.shortToBytesBigEndianCopy(RandomBytesSource.generate()));
        // ackSn is the device's own request sn, which ties this reply to its code 32786 request.
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(sn)
                .setCode(32786)
                .setGattMtu(mGattMTU)
                .setInput(ret1)
                .setInputLength(ret1.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build());
    }

    /**
     * 发送时间戳，功能码：32785
     *
     * @param clientTime app 时间
     */
    private void sendTimestampToDevice(long clientTime, int sn) {
        // The millisecond value is left-padded with zeros to 13 digits, so 999 becomes
        // 0000000000999; the UTF-8 digits plus two random bytes give a 15-byte payload.
        String mLocalTimeStr = String.valueOf(clientTime);
        StringBuilder timestampServer = new StringBuilder(mLocalTimeStr);
        for (int i = mLocalTimeStr.length(); i < 13; i++) {
            timestampServer.insert(0, "0");
        }
        byte[] timestamp = ByteUtils4.concat(ByteUtils4.toUtf8Bytes(timestampServer.toString()),
                ByteUtils4.shortToBytesBigEndianCopy(RandomBytesSource.generate()));
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(sn)
                .setCode(32785)
                .setGattMtu(mGattMTU)
                .setInput(timestamp)
                .setInputLength(timestamp.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build());
    }

    /**
     * 设备透传，功能码：35
     */
    @Override
    public void publishTransferData(byte[] data, IResultCallback iResultCallback) {
        // Null or empty data is rejected with 205202 before anything is queued; the callback
        // otherwise reports the outcome of the write, not any reply from the device.
        if (null == data || data.length == 0) {
            if (null != iResultCallback) {
                iResultCallback.onError(String.valueOf(205202), "PARAM_ERROR");
            }
            return;
        }
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(35)
                .setGattMtu(mGattMTU)
                .setInput(data)
                .setInputLength(data.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        if (null != iResultCallback) {
                            iResultCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        if (null != iResultCallback) {
                            iResultCallback.onError(String.valueOf(205200), "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build());
    }

    /**
     * 打包本地时间
     *
     * @return time
     */
    private byte[] packLocalTime() {
        // Same nine-byte layout as sendTimeToDevice, but the fields stay in local time with no
        // zone correction.
        Calendar instance = Calendar.getInstance();
        byte[] ret1 = new byte[]{
                (byte) (instance.get(Calendar.YEAR) - 2000),
                (byte) (instance.get(Calendar.MONTH) + 1),
                (byte) instance.get(Calendar.DAY_OF_MONTH),
                (byte) instance.get(Calendar.HOUR_OF_DAY),
                (byte) instance.get(Calendar.MINUTE),
                (byte) instance.get(Calendar.SECOND),
                (byte) (instance.get(Calendar.DAY_OF_WEEK) - 1),
        };
        ret1 = ByteUtils4.concat(ret1, ByteUtils4.shortToBytesBigEndianCopy(RandomBytesSource.generate()));
        saveBatchData("packLocalTime:" + ByteUtils4.bytesToHex(ret1));
        return ret1;
    }

    @Override
    public byte[] getSecretKey(int securityFlag) {
        if (securityFlag == 1) {
            return getSecretKey1();
        }

        if (securityFlag == 2) {
            return getSecretKey2();
        }

        if (securityFlag == 4) {
            return getSecretKey4();
        }

        if (securityFlag == 5) {
            return getSecretKey5();
        }
        return null;
    }

    @Override
    public void onBusinessResult(DevRequest devRequest, ActionResponse<Boolean> listener) {
        // Answers DevRequests raised from device frames. Types 0 and 1 need a Long time. For 5, a
        // Byte input is a status on 32789 and a byte[] is weather data on 32790; 3 and 4 do the
        // same on 32791/32792. Type 9 casts its input to byte[] without a check.
        if (devRequest.getDr_code() == 0) {
            if (devRequest.getInput() instanceof Long) {
                sendTimestampToDevice((Long) devRequest.getInput(), devRequest.getReq_sn());
            }
        } else if (devRequest.getDr_code() == 1) {
            if (devRequest.getInput() instanceof Long) {
                sendTimeToDevice((Long) devRequest.getInput(), devRequest.getReq_sn());
            }
        } else if (devRequest.getDr_code() == 5) {
            if (devRequest.getInput() instanceof Byte) {
                sendDataToDeviceWithNoCallback(32789, new byte[]{(Byte) devRequest.getInput()});
            } else if (devRequest.getInput() instanceof byte[]) {
                sendDataToDeviceWithNoCallback(32790, (byte[]) devRequest.getInput());
            }
        } else if (devRequest.getDr_code() == 3 || devRequest.getDr_code() == 4) {
            if (devRequest.getInput() instanceof Byte) {
                sendDataToDeviceWithNoCallback(32791, new byte[]{(Byte) devRequest.getInput()});
            } else if (devRequest.getInput() instanceof byte[]) {
                sendDataToDeviceWithNoCallback(32792, (byte[]) devRequest.getInput());
            }
        } else if (devRequest.getDr_code() == 9) {
            sendDataToDeviceWithNoCallback(32788, (byte[]) devRequest.getInput());
        }
    }

    /**
     * Ack layout: version byte, the report's sn in big-endian, then type, flag and a status byte.
     * Callers pass true for a parsed report, which sends status 0, and false after a parse
     * failure, which sends 1.
     */
    private void replayDpsReportAck(int code, int ackSn, int version, int sn, int type, int flag, boolean actFail) {
        List<byte[]> listByte = new ArrayList<>();
        listByte.add(new byte[]{(byte) version});
        listByte.add(ByteUtils4.intToBytesBE(sn));
        listByte.add(new byte[]{(byte) type, (byte) flag, actFail ? (byte) 0 : (byte) 1});
        byte[] ret = ByteUtils4.concatList(listByte);
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(ackSn)
                .setCode(code)
                .setInput(ret)
                .setGattMtu(mGattMTU)
                .setInputLength(ret.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build());
    }

    private void requestOTA() {
        // Opens the OTA with a single byte, the OTA type; the device's code 12 reply decides
        // whether it goes on.
        byte[] input = {(byte) otaV2DataModel.getOtaType()};
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(12)
                .setInput(input)
                .setGattMtu(mGattMTU)
                .setInputLength(1)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build());
    }

    private void sendOTAInfo() {
        byte[] input = otaV2DataModel.buildFileInfo(mBleOtaParam.productId);
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(13)
                .setInput(input)
                .setGattMtu(mGattMTU)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build());
    }

    private void sendOTAOffset(int offset) {
        // One byte of OTA type followed by the offset in big-endian order.
        byte[] input = ByteUtils4.concat(new byte[]{(byte) otaV2DataModel.getOtaType()}, ByteUtils4.intToBytesBE(offset));
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(14)
                .setInput(input)
                .setGattMtu(mGattMTU)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build());
    }

    private void sendOTAData() {
        // Progress is reported before the next packet is taken, so the percent shown lags one
        // packet behind.
        onOtaPercentUpdate(otaV2DataModel.getPercent());
        L.i(TAG, "[send] sendOTAData3 percent = " + otaV2DataModel.getPercent() + "%, index = " + otaV2DataModel.getIndex());
        byte[] data = otaV2DataModel.nextPacket();
        XRequest request;
        if (data != null) {
            request = new SigMeshRequest.Builder()
                    .setAckSn(0)
                    .setCode(15)
                    .setInput(data)
                    .setGattMtu(mGattMTU)
                    .setInputLength(data.length)
                    .setSecretKey(getSecretKey5())
                    .setSecurityFlag(5)
                    .setResponse(new TagLogResponse(TAG))
                    .build();
            // Data packets are written without a GATT response; pacing comes from the device's
            // code 15 acks, each of which triggers the next call here.
            request.setWriteNoRsp(true);
        } else {
            // 数据发送完毕，请求升级结果
            byte[] input = {(byte) otaV2DataModel.getOtaType()};
            request = new SigMeshRequest.Builder()
                    .setAckSn(0)
                    .setCode(16)
                    .setInput(input)
                    .setGattMtu(mGattMTU)
                    .setInputLength(1)
                    .setSecretKey(getSecretKey5())
                    .setSecurityFlag(5)
                    .setResponse(new TagLogResponse(TAG))
                    .build();
        }
        addXRequest(request);
    }

    @Override
    public void sendActivateInfo(Map<String, String> map, ActionResponse<Boolean> listener) {
        super.sendActivateInfo(map, listener);
        byte[] data = ByteUtils4.toUtf8Bytes(JSON.toJSONString(map));
        byte[] value = new byte[]{0};
        byte[] ret = ByteUtils4.concat(data, value);
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(33)
                .setInput(ret)
                .setInputLength(ret.length)
                .setSecretKey(getSecretKey(2))
                .setSecurityFlag(2)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "send Code:" + "FUN_SENDER_WIFI_INFO, onCommandSuccess() called");
                        if (null != listener) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "send Code: " + "FUN_SENDER_WIFI_INFO, onError: " + e.getMessage());
                        if (null != listener) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build());
    }

    private void sendDataToDevice(int code, byte[] input, int securityFlag, XResponse response) {
        // A null payload is sent as an empty one. No ackSn is set, so the builder's default is
        // used.
        if (null == input) {
            input = new byte[0];
        }
        byte[] secretKey = getSecretKey(securityFlag);
        addXRequest(new SigMeshRequest.Builder()
                .setCode(code)
                .setGattMtu(mGattMTU)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(secretKey)
                .setSecurityFlag(securityFlag)
                .setResponse(response)
                .build());
    }

    private void sendEmptyParamToDevice(int type, int code) {
        // Despite its name, sends two bytes: 0 and the type; the bulk-channel start (7) and clear
        // (10) use it.
        byte[] ret = new byte[]{0, (byte) type};
        addXRequest(new SigMeshRequest.Builder()
                .setCode(code)
                .setGattMtu(mGattMTU)
                .setInput(ret)
                .setInputLength(2)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build());
    }

    /**
     * 发送设备激活信息
     *
     * @param map      发送数据
     * @param pktBytes 拆包最大字节
     * @param listener 发送结果回调
     */
    @Override
    public void sendActivatedInfo(Map<String, Object> map, int pktBytes, final ActionResponse<Boolean> listener) {
        // The map is split into packets of pktBytes by the helper; only the first is sent here,
        // and each later one follows a code 27 reply with status 1.
        super.sendActivatedInfo(map, pktBytes, listener);
        this.sendDataToDeviceHelper = new ActivatedInfoHelper.ActivatedInfoHelperBuilder()
                .setPacketMaxSize(pktBytes)
                .setParams(map)
                .build();
        sendActivatedInfoSubpackage();
    }

    /**
     * 发送下一个子包
     */
    public void sendActivatedInfoSubpackage() {
        //开启超时策略
        mHandler.removeMessages(107);
        mHandler.sendEmptyMessageDelayed(107, 10000L);

        byte[] ret = sendDataToDeviceHelper.nextPacket();
        if (null == ret) {
            return;
        }
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(27)
                .setInput(ret)
                .setInputLength(ret.length)
                .setSecretKey(getSecretKey(2))
                .setSecurityFlag(2)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        superSendDeviceActivatedInfoRetError(205221, "BLE_SEND_ERROR");
                    }
                })
                .build());
    }

    /**
     * 发送IOT数据
     *
     * @param iotDataBean IOT数据
     * @param listener    发送回调
     */
    @Override
    public void startIotDataTransfer(DevIotDataBean iotDataBean, ActionResponse<Boolean> listener) {
        // The payload uses the same header as wrapIoTData (sub_cmd, type, length) with the bean's
        // data after it, and is split by the bean's packet size.
        super.startIotDataTransfer(iotDataBean, listener);

        List<byte[]> data = new ArrayList<>();
        byte[] subCmd = ByteUtils4.shortToBytesBigEndianCopy(iotDataBean.getSubCmd());
        byte[] type = new byte[]{(byte) iotDataBean.getType()};
        byte[] len = ByteUtils4.shortToBytesBigEndianCopy(iotDataBean.getData().length);

        data.add(subCmd);
        data.add(type);
        data.add(len);
        data.add(iotDataBean.getData());

        byte[] byteValue = ByteUtils4.concatList(data);

        this.mSendIOTDataToDeviceHelper = new ActivatedInfoHelper.ActivatedInfoHelperBuilder()
                .setPacketMaxSize(iotDataBean.getPacketMaxSize())
                .setData(byteValue)
                .build();

        sendIOTDataSubpackage();
    }

    public void sendIOTDataSubpackage() {
        // Timeout 110 is re-armed for each chunk; code 32794 replies drive the next call.
        sendTimeOutMessage();

        byte[] ret = mSendIOTDataToDeviceHelper.nextPacket();
        if (ret == null) {
            return;
        }
        transferData2Device(32794, ret, new XResponse() {
            @Override
            public void onCommandSuccess() {
                L.i(TAG, "onCommandSuccess() called");
            }

            @Override
            public void onError(Exception e) {
                L.e(TAG, "onError: " + e.getMessage());
                superSendIOTInfoRetError(110, 205113, "CODE_SDK_IOT_CHANNEL_SEND_ERROR_MSG");
            }
        });
    }

    @Override
    public void sendWifiInfo(Map<String, String> map, final ActionResponse<Boolean> listener) {
        super.sendWifiInfo(map, listener);
        byte[] data = ByteUtils4.toUtf8Bytes(JSON.toJSONString(map));
        byte[] value = new byte[]{0};
        byte[] ret = ByteUtils4.concat(data, value);
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(28)
                .setInput(ret)
                .setInputLength(ret.length)
                .setSecretKey(getSecretKey(5))
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "FUN_SENDER_WIFI_INFO_2 onCommandSuccess() called");
                        if (null != listener) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "FUN_SENDER_WIFI_INFO_2 onError: " + e.getMessage());
                        if (null != listener) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build());
    }

    /**
     * 发送zigbee配网信息
     *
     * @param data     配网数据
     * @param listener 发送回调
     */
    @Override
    public void sendZigBeeActivateInfo(Map<String, Object> data, ActionResponse<Boolean> listener) {
        // Sent on code 64 under flag 2; only a send failure reports here, and success comes from
        // the device's code 64 reply.
        super.sendZigBeeActivateInfo(data, listener);
        byte[] dataByte = ByteUtils4.toUtf8Bytes(JSON.toJSONString(data));
        byte[] value = new byte[]{0};
        dataByte = ByteUtils4.concat(dataByte, value);
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(64)
                .setInput(dataByte)
                .setInputLength(dataByte.length)
                .setSecretKey(getSecretKey(2))
                .setSecurityFlag(2)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        superSendZigBeeActivateInfoError(205200, "SEND_COMMAND_ERROR");

                    }
                })
                .build());
    }

    /**
     * @param listener 发送回调
     */
    @Override
    public void sendZigBeeOldActivate(ActionResponse<Boolean> listener) {
        // A single zero byte on code 65; the result arrives in case 65.
        super.sendZigBeeOldActivate(listener);
        byte[] value = new byte[]{0};
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(65)
                .setInput(value)
                .setInputLength(1)
                .setSecretKey(getSecretKey(2))
                .setSecurityFlag(2)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        superSendZigBeeOldActivateError(205200, "SEND_COMMAND_ERROR");
                    }
                })
                .build());
    }

    /**
     * 开启v4通道协议
     *
     * @param type 类型
     */
    @Override
    public void startV4DataChannel(int type) {
        // Opened from the app side, so a channel that is already running leads to a 205708 error
        // instead of being ignored.
        L.i(TAG, "[DATA_CHANNEL] startV4DataChannel,type:" + type);
        startDataChannel(type, false);
    }

    @Override
    public void stopDataChannel() {
    }

    /**
     * 获取数据校验摘要信息
     *
     * @param type    类型
     * @param bulkNum 最大批次
     */
    public void getBulkSummary(int type, int bulkNum) {
        // Payload is 0, the type, and bulkNum as two big-endian bytes; type 1 with bulkNum 3 gives
        // 00 01 00 03.
        L.i(TAG, "getBulkSummary: type:" + type + ",bulkNum:" + bulkNum);
        byte[] data = ByteUtils4.shortToBytesBigEndianCopy(bulkNum);
        byte[] input = ByteUtils4.concat(new byte[]{0, (byte) type}, data);
        addXRequest(new SigMeshRequest.Builder()
                .setCode(8)
                .setGattMtu(mGattMTU)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build());
    }

    /**
     * 获取设备信息
     */
    @Override
    public void fetchDeviceInfoRet() {
        // Before this reply no session key exists, so connect type 0 uses the login-key key (flag
        // 4) with no IV and other types use the mac key (flag 1) with the uuid as IV. The payload
        // is the MTU in two big-endian bytes, so 246 is sent as 00 F6. Success is signalled by the
        // code 0 frame, not by this callback.
        setFetchDeviceInfoTimeout();
        byte[] secretKey;
        byte[] iv;
        int securityFlag;
        if (mConnectOpt.getConnectType() == 0) {
            secretKey = getSecretKey4();
            securityFlag = 4;
            iv = null;
        } else {
            secretKey = getSecretKey1();
            securityFlag = 1;
            iv = getSecretKey1Random();
        }

        byte[] input = ByteUtils4.shortToBytesBigEndianCopy(mGattMTU);
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(0)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(secretKey)
                .setIv(iv)
                .setGattMtu(mGattMTU)
                .setSecurityFlag(securityFlag)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        superFetchDeviceInfoRetFailure();
                    }
                })
                .build());
    }

    @Override
    public void fetchWifiDevInfoRet(ActionResponse<WiFiDevInfo> listener) {
        super.fetchWifiDevInfoRet(listener);
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(26)
                .setInput(new byte[0])
                .setInputLength(0)
                .setSecretKey(getSecretKey(2))
                .setSecurityFlag(2)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        superFetchWifiDeviceInfoRetError(205221, "BLE_SEND_ERROR");
                    }
                })
                .build());
    }

    /**
     * 查询蓝牙配对状态
     *
     * @param listener 回调监听
     */
    @Override
    public void getBluetoothState(ActionResponse<BluetoothBondStateBean> listener) {
        // Empty payload on code 96; the bond state comes back through case 96.
        super.getBluetoothState(listener);
        sendDataToDeviceWithNoCallback(96, new byte[]{});
    }

    /**
     * 与设备配对
     */
    @Override
    public void pairDevice() {
        // Payload: uuid bytes, login key, device id, zero padding up to 22 id bytes, a connected
        // byte (16 or 0), then, when connected and an authKey exists, the authKey padded to 16
        // bytes. Type 2 sends 6 zero key bytes and 22 zero id bytes. The UTF-8 device id must be
        // at most 22 bytes, since the padding array has length 22 minus its length.
        setPairDeviceTimeout();
        ConnectParam connectParam = getConnectParam();
        byte[] uuidTemp = UuidBytesUtil.uuidToBytes(connectParam.uuid);
        byte[] loginKeyTemp;
        byte[] deviceIdTemp;
        int maxLength = 22;
        if (mConnectOpt.getConnectType() == 2) {
            loginKeyTemp = new byte[6];
            deviceIdTemp = new byte[maxLength];
            Arrays.fill(loginKeyTemp, (byte) 0);
            Arrays.fill(deviceIdTemp, (byte) 0);
        } else {
            loginKeyTemp = ByteUtils4.toUtf8Bytes(connectParam.loginKey);
            deviceIdTemp = ByteUtils4.toUtf8Bytes(connectParam.devId);
        }

        byte[] deviceIdAppTemp = new byte[maxLength - deviceIdTemp.length];
        Arrays.fill(deviceIdAppTemp, (byte) 0);
        byte[] connectedTemp;
        byte[] authKeyTemp = null;

        if (securityRaw.connected) {
            connectedTemp = new byte[]{(byte) 16};
        } else {
            connectedTemp = new byte[]{(byte) 0};
        }

        if (!TextUtils.isEmpty(securityRaw.authKey)) {
            authKeyTemp = ByteUtils4.hexToBytes(securityRaw.authKey);
        }

        List<byte[]> listByte = new ArrayList<>();
        listByte.add(uuidTemp);
        listByte.add(loginKeyTemp);
        listByte.add(deviceIdTemp);
        listByte.add(deviceIdAppTemp);
        listByte.add(connectedTemp);
        if (securityRaw.connected && null != authKeyTemp) {
            listByte.add(authKeyTemp);
            // A shorter authKey is zero-filled to 16; a 12-byte key gets 4 zero bytes.
            if (16 > authKeyTemp.length) {
                byte[] temp = new byte[16 - authKeyTemp.length];
                Arrays.fill(temp, (byte) 0);
                listByte.add(temp);
            }
        }
        byte[] byteResult = ByteUtils4.concatList(listByte);

        // Connect type 0 pairs under the session key (flag 5) and other types under flag 2; the
        // answer comes through case 1.
        addXRequest(mConnectOpt.getConnectType() == 0 ? new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(1)
                .setInput(byteResult)
                .setGattMtu(mGattMTU)
                .setInputLength(byteResult.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        superSenderPairFailure();
                    }
                })
                .build() : new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(1)
                .setInput(byteResult)
                .setGattMtu(mGattMTU)
                .setInputLength(byteResult.length)
                .setSecretKey(getSecretKey2())
                .setSecurityFlag(2)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        superSenderPairFailure();
                    }
                })
                .build());
    }

    /**
     * 更新本地时间，功能码：32787
     */
    @Override
    public void publishSystemTime() {
        // Pushes the current local time on code 32787, the same payload used to answer the
        // device's own 32787 request.
        sendDataToDeviceWithNoCallback(32787, packLocalTime());
    }

    /**
     * 发送OTA升级信息
     *
     * @param param    OTA升级参数
     * @param listener 发送回调
     */
    @Override
    public void otaDevice(BleOtaParam param, ActionOtaResponse listener) {
        super.otaDevice(param, listener);
        // The OTA type comes from mBleOtaParam after the super call, while version and firmware
        // come from param; a new model replaces any earlier OTA state.
        otaV2DataModel = new OtaV2DataModel(mBleOtaParam.type, param.version, param.firmwareData);
        requestOTA();
    }

    @Override
    public int getPacketMaxSize() {
        // Any value below 20, including the initial -1, is returned as 20; a device value of 180
        // is returned unchanged.
        return Math.max(packetMaxSize, 20);
    }

    public ExpandDeviceInfoRep getExpandDeviceInfo() {
        return mExpandDeviceInfoRep;
    }

    /**
     * 重置设备，功能码：6
     */
    @Override
    public void resetDevice(ActionResponse<Boolean> listener) {
        // Empty payload on code 6; the listener hears only the write result, and the device's
        // status is logged in case 6.
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(6)
                .setInput(new byte[]{})
                .setInputLength(0)
                .setGattMtu(mGattMTU)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "resetDevice onCommandSuccess() called");
                        if (null != listener) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "resetDevice onError: " + e.getMessage());
                        if (null != listener) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build());
    }

    /**
     * 解绑设备，功能码：5
     */
    @Override
    public void unbindDevice(ActionResponse<Boolean> listener) {
        // Empty payload on code 5; as with reset, the device's status is only logged, in case 5.
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(5)
                .setInput(new byte[]{})
                .setInputLength(0)
                .setGattMtu(mGattMTU)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "onCommandSuccess() called");
                        if (null != listener) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        if (null != listener) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build());
    }

    /**
     * 查询DP数据，功能码：3
     */
    @Override
    public void queryDps(DpsQueryDp dpsQueryDp, final ActionResponse<Boolean> listener) {
        // A null list is replaced with an empty one, which sends an empty query. Each id is cut to
        // one byte and null becomes 0, so id 300 is sent as 44.
        if (dpsQueryDp.dpIdList == null) {
            dpsQueryDp.dpIdList = new ArrayList<>();
        }
        List<Integer> dpIdList = dpsQueryDp.dpIdList;

        byte[] input = new byte[dpIdList.size()];
        for (int i = 0; i < dpIdList.size(); i++) {
            input[i] = (byte) (dpIdList.get(i) != null ? dpIdList.get(i) : 0);
        }
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(3)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        if (null != listener) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (null != listener) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build());
    }

    /**
     * 下发DP数据，功能码：39
     */
    @Override
    public void publishDps(DpsCombine dpsCombine, final ActionResponse<Boolean> listener) {
        L.i(TAG, "publishDps: ");
        // Checks that the lists exist and ids are present; any value longer than 65535 bytes
        // rejects the whole call before dpsSn changes.
        if (dpsCombine.dpIdList == null || dpsCombine.dpTypeList == null || dpsCombine.valueList == null || dpsCombine.dpIdList.size() == 0) {
            L.e(TAG, "sendDps dpIdList is empty");
            if (null != listener) {
                listener.onError(205203, "DPS_IS_INVALID");
            }
            return;
        }

        for (RequestPackage requestPackage : dpsCombine.valueList) {
            if (requestPackage.getLen() > 0xFFFF) {
                L.e(TAG, "sendDps dp value is overlength");
                if (null != listener) {
                    listener.onError(205203, "DPS_IS_INVALID");
                }
                return;
            }
        }

        byte[] ret = CryptoUtils.packDps(true, ++dpsSn, dpsCombine.dpIdList, dpsCombine.dpTypeList, dpsCombine.valueList);
        addXRequest(new SigMeshRequest.Builder()
                .setAckSn(0)
                .setCode(39)
                .setInput(ret)
                .setGattMtu(mGattMTU)
                .setInputLength(ret.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "onCommandSuccess() called");
                        if (null != listener) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        if (null != listener) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build());
    }

    private byte[] getSecretKey1() {
        L.i(TAG, "getSecretKey1() called");
        // The mac is stored as hex; an empty mac gives an empty key.
        if (!TextUtils.isEmpty(securityRaw.mac)) {
            return ByteUtils4.hexToBytes(securityRaw.mac);
        }
        return new byte[0];
    }

    private byte[] getSecretKey1Random() {
        // The uuid hex string, decoded to bytes, is used as the IV for flag 1 requests.
        if (!TextUtils.isEmpty(securityRaw.uuid)) {
            return ByteUtils4.hexToBytes(securityRaw.uuid);
        }
        return new byte[0];
    }

    private byte[] getSecretKey2() {
        L.i(TAG, "getSecretKey2() called");
        // Needs srand and authKey from the device-info reply. The base is the mac key when the
        // device set newAuthKey, otherwise the authKey string passed through CryptoUtils.encrypt;
        // srand is appended and the result passed through CryptoUtils.encrypt again.
        if (null == securityRaw.payload || null == securityRaw.deviceId) {
            return new byte[0];
        }
        byte[] temp = securityRaw.encrypted ? getSecretKey1() : CryptoUtils.encrypt(securityRaw.deviceId.getBytes());
        return CryptoUtils.encrypt(ByteUtils4.concat(temp, securityRaw.payload));
    }

    private byte[] getSecretKey4() {
        L.i(TAG, "getSecretKey4() called");
        // Needs only the login key, so it works before device info arrives; an empty login key
        // gives an empty key.
        String localKey = getConnectParam().loginKey;
        if (TextUtils.isEmpty(localKey)) {
            return new byte[0];
        } else {
            return CryptoUtils.encrypt(ByteUtils4.toUtf8Bytes(localKey));
        }
    }

    private byte[] getSecretKey5() {
        L.i(TAG, "getSecretKey5() called");
        // Combines the login key with the srand stored by the device-info reply; until that reply
        // arrives, or without a login key, flag 5 requests get an empty key.
        String localKey = getConnectParam().loginKey;
        if (TextUtils.isEmpty(localKey) || securityRaw.payload == null) {
            return new byte[0];
        } else {
            byte[] temp = ByteUtils4.toUtf8Bytes(localKey);
            return CryptoUtils.encrypt(ByteUtils4.concat(temp, securityRaw.payload));
        }
    }

    private IP4SuperSecurityAction getSuperSecurityAction() {
        // The null path has already reported a connection error, so callers just return when they
        // get null.
        if (mConnectOpt.getDelegate() instanceof Protocol4RequestDelegate) {
            return ((Protocol4RequestDelegate) mConnectOpt.getDelegate()).getSuperSecurityAction();
        }
        L.e(TAG, "SuperSecurityAction is null");
        deviceConnectError(-1, "SuperSecurityAction is null");
        return null;
    }

    private void sendTimeOutMessage() {
        // Replaces any pending message 110 so one 10 s timer covers the IoT chunk now in flight.
        mHandler.removeMessages(110);
        mHandler.sendEmptyMessageDelayed(110, 10000L);
    }

    /**
     * 获取设备信息后继续连接流程
     */
    private void continueConfig(DeviceInfoRep tempDeviceInfoRep) {
        // Connect type 1 fetches the server certificate first when the device needs checking;
        // other types start step 1 with no certificate only when both check flags are set. Without
        // the check, device info is reported as fetched at once.
        if (mConnectOpt.getConnectType() == 1) {
            if (tempDeviceInfoRep.v4NeedAuth) {
                removeFetchDeviceInfoTimeout();
                authIdentityAfterDeviceInfo();
            } else {
                superFetchDeviceInfoRetSuccess(tempDeviceInfoRep);
            }
        } else {
            if (tempDeviceInfoRep.v4NeedAuth && tempDeviceInfoRep.v4NeedServerAuth) {
                removeFetchDeviceInfoTimeout();
                step1SendServerCert(true, null);
            } else {
                superFetchDeviceInfoRetSuccess(tempDeviceInfoRep);
            }
        }
    }

    /**
     * 身份鉴权：获取服务端证书
     */
    private void authIdentityAfterDeviceInfo() {
        L.i(TAG, "authIdentityAfterDeviceInfo.");
        // Step 1 needs the certificate bean, so it starts only from the server callback; a server
        // failure ends the connection with 205206.
        IP4SuperSecurityAction superSecurityAction = getSuperSecurityAction();
        if (null == superSecurityAction) {
            return;
        }
        superSecurityAction.fetchServerSecurityCert(new IThingResultCallback<SecurityCertBean>() {
            @Override
            public void onSuccess(SecurityCertBean bean) {
                L.i(TAG, "authIdentityAfterDeviceInfo onSuccess: getPublicKey = " + bean.getPublicKey() + ", getCaSignature = " + bean.getCaSignature());
                step1SendServerCert(false, bean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, " authIdentityAfterDeviceInfo onFailure() called with: getErrorCode = [" + errorCode + "], getErrorMsg = [" + errorMessage + "]");
                deviceConnectError(205206, "AUTH_STEP1_SERVER_ERROR");
            }
        });
    }

    /**
     * 身份鉴权第一步：发送服务端证书
     *
     * @param noCert 是否不带证书
     * @param bean   服务端证书
     */
    private void step1SendServerCert(boolean noCert, SecurityCertBean bean) {
        L.i(TAG, "step1SendServerCert noCert:" + noCert);
        // Each step re-arms the fetch-info timeout, so the 10 s window covers one device round
        // trip at a time.
        setFetchDeviceInfoTimeout();
        byte[] cert;
        // The certificate is version byte 1, then the public key and CA signature decoded from
        // hex; with no certificate the payload is a single 0 byte.
        if (!noCert) {
            int version = 1;
            byte[] versionByte = new byte[1];
            versionByte[0] = (byte) version;
            byte[] publicKey = ByteUtils4.hexToBytes(bean.getPublicKey());
            byte[] caSignature = ByteUtils4.hexToBytes(bean.getCaSignature());
            List<byte[]> list = new ArrayList<>(3);
            list.add(versionByte);
            list.add(publicKey);
            list.add(caSignature);
            cert = ByteUtils4.concatList(list);
        } else {
            cert = new byte[1];
            cert[0] = 0;
        }
        L.i(TAG, "step1SendServerCert() called with: cert = [" + ByteUtils4.bytesToHex(cert) + "]");
        byte[] secretKey;
        int securityFlag;
        // Type 1 uses flag 2 keys and all other types flag 5 keys; steps 2 and 3 choose keys the
        // same way.
        if (mConnectOpt.getConnectType() == 1) {
            secretKey = getSecretKey2();
            securityFlag = 2;
        } else {
            secretKey = getSecretKey5();
            securityFlag = 5;
        }
        addXRequest(new SigMeshRequest.Builder()
                .setCode(21)
                .setGattMtu(mGattMTU)
                .setInput(cert)
                .setInputLength(cert.length)
                .setSecretKey(secretKey)
                .setSecurityFlag(securityFlag)
                .setResponse(new TagLogResponse(TAG))
                .build());
    }

    private void step2EncryptDataByServerCert(String random) {
        // Hands the device random to the server to encrypt; its result goes to the device as step
        // 2, and a failure ends with 205208.
        L.i(TAG, "step2EncryptDataByServerCert random:" + random);
        IP4SuperSecurityAction superSecurityAction = getSuperSecurityAction();
        if (null == superSecurityAction) {
            return;
        }
        superSecurityAction.encryptRandom(random, new IThingResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                step2SendServerCertEncryptData(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, " step2EncryptDataByServerCert onFailure() called with: getErrorCode = [" + errorCode + "], getErrorMsg = [" + errorMessage + "]");
                deviceConnectError(205208, "AUTH_STEP2_SERVER_ERROR");
            }
        });
    }

    private void step2SendServerCertEncryptData(String data) {
        setFetchDeviceInfoTimeout();
        // A 0 byte is put before the hex-decoded server data; step 3 uses the same layout.
        byte[] input = ByteUtils4.concat(new byte[]{0}, ByteUtils4.hexToBytes(data));
        L.i(TAG, "step2SendServerCertEncryptData() called with: input = [" + ByteUtils4.bytesToHex(input) + "]");
        byte[] secretKey;
        int securityFlag;
        if (mConnectOpt.getConnectType() == 1) {
            secretKey = getSecretKey2();
            securityFlag = 2;
        } else {
            secretKey = getSecretKey5();
            securityFlag = 5;
        }
        addXRequest(new SigMeshRequest.Builder()
                .setCode(22)
                .setGattMtu(mGattMTU)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(secretKey)
                .setSecurityFlag(securityFlag)
                .setResponse(new TagLogResponse(TAG))
                .build());
    }

    private void step3SendServerRandom(String random) {
        setFetchDeviceInfoTimeout();
        byte[] input = ByteUtils4.concat(new byte[]{0}, ByteUtils4.hexToBytes(random));
        L.i(TAG, "step3SendServerRandom() called with: input = [" + ByteUtils4.bytesToHex(input) + "]");
        byte[] secretKey;
        int securityFlag;
        if (mConnectOpt.getConnectType() == 1) {
            secretKey = getSecretKey2();
            securityFlag = 2;
        } else {
            secretKey = getSecretKey5();
            securityFlag = 5;
        }
        addXRequest(new SigMeshRequest.Builder()
                .setCode(23)
                .setGattMtu(mGattMTU)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(secretKey)
                .setSecurityFlag(securityFlag)
                .setResponse(new TagLogResponse(TAG))
                .build());
    }

    private void step3AuthDeviceCertByServer(String data) {
        // The server validates the device certificate for this uuid and returns a random; an empty
        // result counts as failure with 205210.
        L.i(TAG, "step3AuthDeviceCertByServer random:" + data);
        IP4SuperSecurityAction superSecurityAction = getSuperSecurityAction();
        if (null == superSecurityAction) {
            return;
        }
        superSecurityAction.validateDeviceCert(data, getConnectParam().uuid, new IThingResultCallback<String>() {
            @Override
            public void onSuccess(String bizResult) {
                L.i(TAG, "validateDeviceCertByServer bizResult:" + bizResult);
                serverRandom = bizResult;
                if (TextUtils.isEmpty(bizResult)) {
                    deviceConnectError(205210, "AUTH_STEP3_SERVER_ERROR");
                    return;
                }
                step3SendServerRandom(bizResult);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "validateDeviceCertByServer onFailure() called with: getErrorCode = [" + errorCode + "], getErrorMsg = [" + errorMessage + "]");
                deviceConnectError(205210, "AUTH_STEP3_SERVER_ERROR");
            }
        });
    }

    private void step4AuthServerCertEncryptData(String data) {
        // The final server check compares the device's signature with serverRandom; only a true
        // result with device info still stored completes the fetch.
        L.i(TAG, "step4AuthServerCertEncryptData serverEncryptRandom:" + data);
        IP4SuperSecurityAction superSecurityAction = getSuperSecurityAction();
        if (null == superSecurityAction) {
            return;
        }
        superSecurityAction.validateDeviceCertCorrect(getConnectParam().uuid, serverRandom, data, new IThingResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bizResult) {
                L.i(TAG, "onSuccess() called wit, bizResult = [" + bizResult + "]");
                if (bizResult && tempDeviceInfoRep != null) {
                    superFetchDeviceInfoRetSuccess(tempDeviceInfoRep);
                    tempDeviceInfoRep = null;
                } else {
                    deviceConnectError(205212, "AUTH_STEP4_SERVER_ERROR");
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "step4AuthServerCertEncryptData onFailure() called with: getErrorCode = [" + errorCode + "], getErrorMsg = [" + errorMessage + "]");
                deviceConnectError(205212, "AUTH_STEP4_SERVER_ERROR");
            }
        });
        // serverRandom was already passed as an argument, so clearing it right after the call
        // leaves the pending check unaffected.
        serverRandom = null;
    }

    @Override
    public boolean getDeviceSecurityFlag() {
        return slFlag;
    }

    @Override
    public int getDeviceSecurityLevel() {
        L.i(TAG, "[getDeviceSecurityLevel] from P4:" + securityLevel);
        return securityLevel;
    }

    /**
     * 开启设备数据通道
     *
     * @param type       type
     * @param fromDevice 是否由设备端发起
     */
    private void startDataChannel(int type, boolean fromDevice) {
        // When idle: record the address and who opened the channel, mark it running, send the
        // start request (code 7), tell the listener and arm timeout 111. When busy: an app-side
        // start fails with 205708 and a device-side one is ignored.
        L.i(TAG, "[DATA_CHANNEL] startDataChannel,type:" + type + ",isDeviceSend:" + fromDevice);
        if (!isDataChannelRunning()) {
            L.i(TAG, "[DATA_CHANNEL] startDataChannel , send data to device");
            v4ChannelDataCache.setAddress(mConnectOpt.getAddress());
            v4ChannelDataCache.isDeviceSend = fromDevice;
            setDataChannelRunning(true);
            sendEmptyParamToDevice(type, 7);

            if (onV4DataChannelRequestListener != null) {
                onV4DataChannelRequestListener.onStateChanged(type);
            }
            mHandler.sendEmptyMessageDelayed(111, 10000L);
        } else {
            if (!fromDevice) {
                L.i(TAG, "[DATA_CHANNEL] startDataChannel return by using error");
                onDataChannelError(205708, "CHANNEL_ON_USING");
            }
        }
    }

    private void startDataChannelByDevice(int type) {
        // Entry point for the device's code 11 sync request.
        L.i(TAG, "[DATA_CHANNEL] startDataChannelByDevice,type:" + type);
        startDataChannel(type, true);
    }

    @Override
    public void getLEAudioToken(int type, ActionResponse<AudioTokenBean> listener) {
        // The listener and type are stored before sending so the code 52 reply or timeout 119 can
        // find them.
        audioTokenBean.tokenRequestType = type;
        sendAudioTokenRequireResponse = listener;
        byte[] input = AudioDataEncoder.encodeTokenRequire(type);
        mHandler.removeMessages(119);
        mHandler.sendEmptyMessageDelayed(119, 10000L);
        sendDataToDeviceWithNoCallback(52, input);
    }

    @Override
    public void sendLEAudioToken(String md5Token, String token, ActionResponse<Boolean> listener) {
        // The listener is stored first so a parameter error reaches it. A non-null encoding is
        // split by the audio packet size; code 54 replies with status 1 pull the next piece.
        sendAudioTokenDeliveryResponse = listener;
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(md5Token)) {
            superSendAudioTokenDeliveryResultError(205202, "PARAM_ERROR");
            L.e(TAG, "sendLEAudioToken error, token or md5Token is empty");
            return;
        }
        byte[] data = AudioDataEncoder.encodeToken(md5Token, token);
        if (null != data) {
            this.mLESendAudioTokenMultiPacketHelper = new ActivatedInfoHelper.ActivatedInfoHelperBuilder()
                    .setPacketMaxSize(getAudioPacketMaxSize())
                    .setData(data)
                    .build();
            sendLEAudioTokenSubpackage();
        }
    }

    @Override
    public void sendLEAudioCommonCommandRequest(AudioCommonCommand command, ActionResponse<AudioCommnonResponse> listener) {
        // The null check reports before this listener is stored, so that error goes to whichever
        // listener was stored earlier.
        if (null == command) {
            superSendAudioCommonCommandResultError(205202, "PARAM_ERROR");
            return;
        }
        sendAudioCommonCommandResponse = listener;
        byte[] ret = AudioDataEncoder.encodeCommonCommand(command);
        if (null != ret) {
            mHandler.removeMessages(117);
            mHandler.sendEmptyMessageDelayed(117, 10000L);
            sendDataToDeviceWithNoCallback(55, ret);
        }
    }

    @Override
    public void sendLEAudioAlarmCLockSetting(LEAudioAlarmClockRequest request, ActionResponse<Boolean> listener) {
        L.i(TAG, "sendLEAudioAlarmCLockSetting()");
        // Stored before validation so an illegal request reports to this listener; timeout 116
        // then covers the device's code 51 reply.
        sendAudioAlarmClockSettingResponse = listener;
        if (null == request || !request.isParamLegal()) {
            superSendAudioAlarmClockSettingResultError(205202, "PARAM_ERROR");
            return;
        }
        byte[] ret = AudioDataEncoder.encodeAlarmClock(request);
        if (null != ret) {
            mHandler.removeMessages(116);
            mHandler.sendEmptyMessageDelayed(116, 10000L);
            sendDataToDeviceWithNoCallback(51, ret);
        }
    }

    /**
     * 发送语音控制指令
     *
     * @param audioRequest 控制请求
     */
    @Override
    public void sendLEAudioControlRequest(LEAudioRequest audioRequest) {
        // Needs an active dialog from a device start command, and the request's dialog id must
        // equal the manager's numeric id as a string.
        if (mAudioProcessManager == null || null == audioRequest) {
            L.e(TAG, "mAudioProcessManager = " + mAudioProcessManager + "     LEAudioRequest = " + audioRequest);
            return;
        }
        if (!TextUtils.equals(audioRequest.getDialogId(), String.valueOf(mAudioProcessManager.getDialogId()))) {
            L.e(TAG, "dialogId is different.");
            return;
        }
        L.i(TAG, "sendLEAudioControlRequest request = " + audioRequest);
        switch (audioRequest.getCmd()) {
            // Provide and endpoint commands (2 and 3) carry the dialog id in big-endian; notify
            // (5) carries the one-byte state; start and stop use the manager's own builders. All
            // go out on code 48.
            case PROVIDE_SPEECH: {
                sendDataToDeviceWithNoCallback(48, mAudioProcessManager.buildCommandPacket(false, 2, ByteUtils4.intToBytesBE(mAudioProcessManager.getDialogId())));
            }
            break;
            case ENDPOINT_SPEECH: {
                sendDataToDeviceWithNoCallback(48, mAudioProcessManager.buildCommandPacket(false, 3, ByteUtils4.intToBytesBE(mAudioProcessManager.getDialogId())));
            }
            break;
            case NOTIFY_SPEECH_STATE: {
                sendDataToDeviceWithNoCallback(48, mAudioProcessManager.buildCommandPacket(false, 5, new byte[]{(byte) audioRequest.getState()}));
            }
            break;
            case START_SPEECH:
                sendDataToDeviceWithNoCallback(48, mAudioProcessManager.buildStartCommand(audioRequest.getStatus()));
                break;
            case STOP_SPEECH:
                sendDataToDeviceWithNoCallback(48, mAudioProcessManager.buildStopCommand(audioRequest.getStopCode()));
                break;
            default:
                break;
        }
    }

    /**
     * 发送语音识别结果
     *
     * @param dialogId          对应的会话id
     * @param audioResult       语义识别结果
     * @param sendAudioResponse 发送结果回调
     */
    @Override
    public void sendLEAudioResult(String dialogId, LEAudioResult audioResult, ActionResponse<Boolean> sendAudioResponse) {
        // The listener is stored first. A dialog mismatch reports an error, but a null result
        // returns without any callback.
        this.sendLEAudioResultResponse = sendAudioResponse;
        if (mAudioProcessManager == null || !TextUtils.equals(dialogId, String.valueOf(mAudioProcessManager.getDialogId()))) {
            superSendLEAudioResultError(205126, "CODE_SDK_AUDIO_RESULT_DIALOG_ID_ERROR_MSG");
            L.e(TAG, "sendLEAudioResult error, dialogId is different.");
            return;
        }
        if (audioResult == null) {
            L.e(TAG, "sendLEAudioResult error, audioResult is null.");
            return;
        }
        handleAudioResultByType(audioResult);
        sendAudioResultSubpackage();
    }

    private void handleAudioResultByType(LEAudioResult audioResult) {
        // If encoding returns null, the field keeps the previous helper, and the following send
        // uses that one.
        byte[] data = AudioDataEncoder.encodeResult(audioResult);
        if (null != data) {
            this.mLEAudioResultMultiPacketHelper = new ActivatedInfoHelper.ActivatedInfoHelperBuilder()
                    .setPacketMaxSize(getAudioPacketMaxSize())
                    .setData(data)
                    .build();
        }
    }

    public void sendAudioResultSubpackage() {
        // When the helper has no packets left, nextPacket gives null, and sendDataToDevice sends
        // it as an empty code 50 payload. Timeout 118 is re-armed for each piece.
        if (mLEAudioResultMultiPacketHelper == null) {
            return;
        }
        byte[] ret = mLEAudioResultMultiPacketHelper.nextPacket();
        L.i(TAG, "sendAudioResultSubpackage, subpackage size = " + (ret == null ? "null" : ret.length));

        //开启超时策略
        mHandler.removeMessages(118);
        mHandler.sendEmptyMessageDelayed(118, 10000L);
        sendDataToDevice(50, ret, 5, new TagLogResponse(TAG) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                superSendLEAudioResultError(205200, "SEND_COMMAND_ERROR");
            }
        });
    }

    public void sendLEAudioTokenSubpackage() {
        // Same pattern as the result chunks, with timeout 115 and code 54.
        if (mLESendAudioTokenMultiPacketHelper == null) {
            return;
        }
        byte[] ret = mLESendAudioTokenMultiPacketHelper.nextPacket();
        L.i(TAG, "sendLEAudioTokenSubpackage, subpackage size = " + (ret == null ? "null" : ret.length));

        //开启超时策略
        mHandler.removeMessages(115);
        mHandler.sendEmptyMessageDelayed(115, 10000L);
        sendDataToDevice(54, ret, 5, new TagLogResponse(TAG) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                superSendAudioTokenDeliveryResultError(205200, "SEND_COMMAND_ERROR");
            }
        });
    }

    private int getAudioPacketMaxSize() {
        // The manager's packet size wins when positive; otherwise the device-info value is used,
        // which is still -1 before that reply.
        int tempPktSize = -1;
        if (mAudioProcessManager != null) {
            tempPktSize = mAudioProcessManager.getPacketMaxSize();
        }
        if (tempPktSize <= 0) {
            tempPktSize = packetMaxSize;
        }
        L.i(TAG, "getAudioPacketMaxSize: " + tempPktSize);
        return tempPktSize;
    }

    /**
     * 给设备回复分包接收结果
     *
     * @param helperHandleBean 分包数据
     */
    public void sendSubcontractReplyFrame(AbsSubcontractReps helperHandleBean, int code, int timeoutWhat) {
        // The timeout is always cleared and re-armed only while the device has more chunks (status
        // 1). A reply is sent only when it is exactly 13 bytes long.
        if (helperHandleBean == null) {
            return;
        }
        mHandler.removeMessages(timeoutWhat);
        if (helperHandleBean.receiveStatus == 1) {
            mHandler.sendEmptyMessageDelayed(timeoutWhat, 10000L);
        }
        byte[] data = helperHandleBean.getReplyFrameByte();
        if (null != data && data.length == 13) {
            sendDataToDeviceWithNoCallback(code, data);
        }
    }

    /**
     * 发送文件
     *
     * @param info     文件传输信息
     * @param listener 传输进度和状态
     */
    @Override
    public void sendFileTransfer(FileTransferInfo info, ActionProgressResponse<Boolean> listener) {
        // The in-progress check rejects only when a listener is given; a call with a null listener
        // passes it and starts a new transfer.
        if (mIsFileTransfering.get() && null != listener) {
            L.i(TAG, "sendFileTranfer return, the file is transfering...");
            listener.onError(205151, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
            return;
        }
        sendFileTransferResponse = listener;
        L.i(TAG, "sendFileTranfer");
        // Valid parameters mark the transfer as running and send the init frame (112); device
        // replies then drive it through 113, 114 and 115.
        if (info.checkParamValid()) {
            mIsFileTransfering.set(true);
            fileTransferHelper = new FileTransferHelper(info);
            sendFileTransferWithCode(112, fileTransferHelper.getInitFrame());
        } else {
            L.i(TAG, "sendFileTranfer error, params is invalid");
            superSendFileTransferError(205140, "CODE_SDK_FILE_TRANSFER_PARAMS_ERROR");
        }
    }

    /**
     * 发送文件传输分包数据
     */
    public void sendFileTransferSubpackage() {
        L.i(TAG, "sendFileTransferSubpackage");
        // Timeout 121 is refreshed before the cancel check, so a cancelled transfer still has the
        // timer running.
        notifyTimeOutMill(121, 10000L);
        if (needStopFileTransfer.get()) {
            superSendFileTransferError(205157, "CODE_SDK_FILE_TRANSFER_CANCEL_SUCCESS");
            return;
        }
        // A chunk is framed and sent on 114 with progress reported first; with no chunk left, a
        // positive file length sends the end frame (115) and a zero length is an error.
        byte[] chunkData = fileTransferHelper.nextChunk();
        if (null != chunkData && chunkData.length > 0) {
            byte[] transferData = fileTransferHelper.encodeFrame(chunkData);
            if (transferData == null) {
                superSendFileTransferError(205147, "CODE_SDK_FILE_TRANSFER_FILE_LENGTH_ERROR");
                return;
            }
            int progress = fileTransferHelper.getProgress();
            L.i(TAG, "sendFileTransferSubpackage progress:" + progress);
            superSendFileTransferProgress(progress);
            addXRequest(new SigMeshRequest.Builder()
                    .setAckSn(0)
                    .setCode(114)
                    .setInput(transferData)
                    .setInputLength(transferData.length)
                    .setSecretKey(getSecretKey5())
                    .setSecurityFlag(5)
                    .setResponse(new XResponse() {
                        @Override
                        public void onCommandSuccess() {
                            L.i(TAG, "sendFileTransferSubpackage onCommandSuccess() called");
                        }

                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "onError: " + e.getMessage());
                            superSendFileTransferError(205221, "BLE_SEND_ERROR");
                        }
                    })
                    .build());
        } else {
            if (fileTransferHelper.fileLength > 0) {
                L.i(TAG, "sendFileTransferSubpackage end");
                sendFileTransferWithCode(115, fileTransferHelper.getEndFrame());
            } else {
                superSendFileTransferError(205147, "CODE_SDK_FILE_TRANSFER_FILE_LENGTH_ERROR");
            }
        }
    }

    private void sendFileTransferWithCode(int code, byte[] tranferData) {
        L.i(TAG, "sendFileTransferWithCode code:" + code);
        // Shared by the init, start and end frames: refreshes timeout 121, honours a pending
        // cancel and skips a null frame without reporting.
        notifyTimeOutMill(121, 10000L);
        if (needStopFileTransfer.get()) {
            superSendFileTransferError(205157, "CODE_SDK_FILE_TRANSFER_CANCEL_SUCCESS");
            return;
        }
        if (null != tranferData) {
            sendDataToDeviceWithNoCallback(code, tranferData);
        }
    }

    /**
     * 停止文件传输
     *
     * @param info 停止传输的文件信息
     */
    @Override
    public void stopFileTransfer(FileTransferInfo info) {
        L.i(TAG, "stop fileTransfer");
        // A matching fileId only sets the stop flag; the cancel error is reported when the next
        // reply or send step checks that flag.
        if (mIsFileTransfering.get() && fileTransferHelper != null && fileTransferHelper.info != null && info != null) {
            if (info.getFileId() == fileTransferHelper.info.getFileId()) {
                needStopFileTransfer.set(true);
            } else {
                superSendFileTransferError(205155, "CODE_SDK_FILE_TRANSFER_CANCEL_ERROR");
            }
        } else {
            superSendFileTransferError(205155, "CODE_SDK_FILE_TRANSFER_CANCEL_ERROR");
        }
    }

    @Override
    public void clearBigData(int type) {
        // Sends 0 and the type on code 10; the device's reply goes to the bulk-data helper in case
        // 10.
        sendEmptyParamToDevice(type, 10);

    }

}
