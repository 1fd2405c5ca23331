/*
 * Runs one BLE device protocol: it builds command frames, queues them for sending, and turns each
 * notified frame into a dispatch by command code. Outgoing calls build a SigMeshRequest with a
 * command code, an input payload, a security flag and the matching key from getSecretKey, then
 * hand it to addXRequest. Incoming bytes go from onFrameReceived through the FrameReceiver to
 * onReceiveData and dealWithResponse, whose cases report results upward, reply with acks, or send
 * the next frame of a multi-step exchange. OTA runs as a chain of codes 12, 13, 14, repeated 15
 * and then 16, all driven by replies, so otaDevice must set up otaV2DataModel before any OTA reply
 * arrives. Activation info is sent in sub-packages through sendDataToDeviceHelper, which
 * sendActivatedInfo must build before the device asks for more.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.ble.core.bean.DpsCombine;
import com.tuya.sdk.ble.core.bean.DpsQueryDp;
import com.calverex.sdk.ble.core.bean.RequestPackage;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.packet.bean.DataTransferRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceNetStatusRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceStatusSendRep;
import com.tuya.sdk.ble.core.packet.bean.DpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.DpsSendRep;
import com.tuya.sdk.ble.core.packet.bean.GetDevDataRep;
import com.tuya.sdk.ble.core.packet.bean.GetSummerTimeRep;
import com.tuya.sdk.ble.core.packet.bean.OTAFileRep;
import com.tuya.sdk.ble.core.packet.bean.OTAOffsetRep;
import com.tuya.sdk.ble.core.packet.bean.OTAResultRep;
import com.tuya.sdk.ble.core.packet.bean.OTASendRep;
import com.tuya.sdk.ble.core.packet.bean.OTAStartRep;
import com.tuya.sdk.ble.core.packet.bean.PairRep;
import com.tuya.sdk.ble.core.packet.bean.Reps;
import com.tuya.sdk.ble.core.packet.bean.ResetRep;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.packet.bean.SendAppDataRep;
import com.tuya.sdk.ble.core.packet.bean.SendDevActivateInfoRep;
import com.tuya.sdk.ble.core.packet.bean.SendWiFiInfoRep;
import com.tuya.sdk.ble.core.packet.bean.StatusDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.StatusTimeDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.Time1ReqRep;
import com.tuya.sdk.ble.core.packet.bean.Time2ReqRep;
import com.tuya.sdk.ble.core.packet.bean.TimeDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.UnbindRep;
import com.tuya.sdk.ble.core.packet.bean.WiFiConfigResultRep;
import com.tuya.sdk.ble.core.packet.bean.WiFiDevInfoRep;
import com.tuya.sdk.ble.core.protocol.api.ActionOtaResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.entity.BleOtaParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;
import com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus;
import com.tuya.smart.android.ble.connect.ConnectBuilder;
import com.tuya.smart.android.ble.connect.ConnectOptions;
import com.calverex.smart.android.ble.connect.request.XRequest;
import com.calverex.smart.android.ble.connect.request.XResponse;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class P2SecurityDelegate extends AbsProtocolDelegate implements GroupDataSource {
    public static final String TAG = "tyble_P2SecurityDelegate";

    /**
     * Created in the constructor with this delegate; every notified frame is parsed through it,
     * and a null result from parse means nothing is dispatched.
     */
    public FrameReceiver receiver;
    /**
     * Built by sendActivatedInfo and read again by sendActivatedInfoSubpackage each time the
     * device answers code 27 with status 1, so it must stay in place until that exchange ends.
     */
    public ActivatedInfoHelper sendDataToDeviceHelper;
    /**
     * Replaced on each otaDevice call; OTA reply cases 12 to 15 and sendOTAData dereference it, so
     * it must be built before the first OTA reply is handled.
     */
    public OtaV2DataModel otaV2DataModel;

    public P2SecurityDelegate() {
        receiver = new FrameReceiver(this);
    }

    /**
     * Chooses the action by ret.code, and each case then checks the reply type with instanceof. A
     * frame that failed to parse arrives here with a plain Reps (see onReceiveData), so those
     * checks fail; in some cases that selects an error branch, and in the others nothing happens.
     */
    private void dealWithResponse(Ret ret) {
        L.i(TAG, "dealWithResponse: ret" + ret);
        switch (ret.code) {
            case 0:
                if (ret.reps instanceof DeviceInfoRep) {
                    DeviceInfoRep deviceInfoRep = (DeviceInfoRep) ret.reps;
                    superFetchDeviceInfoRetSuccess(deviceInfoRep);
                    if (onBleDeviceRequestListener != null) {
                        // Request kind 7 carries the device's packetMaxSize to the request
                        // listener; the info result itself is reported first.
                        DevRequest dataMsg = new DevRequest(ret.sn, 7);
                        dataMsg.setInput(deviceInfoRep.packetMaxSize);
                        onBleDeviceRequestListener.onRequest(dataMsg);
                    }
                }

                break;
            case 1:
                if (ret.reps instanceof PairRep) {
                    PairRep pairRep = (PairRep) ret.reps;
                    ConnectRsp bleConnectResult = new ConnectRsp();
                    // Whether the device reports itself bound goes into the connect result, along
                    // with the connect type chosen at connect time.
                    bleConnectResult.pairedSuccess = pairRep.bindStatus;
                    bleConnectResult.connectType = mConnectOpt.getConnectType();
                    deviceConnectSuccess(bleConnectResult);
                }
                break;
            case 2:
                if (ret.reps instanceof DpsSendRep) {
                    // Only the device's status is logged here; publishDps has already called its
                    // listener when the send succeeded.
                    L.i(TAG, "dealWithResponse:FUN_SENDER_DPS, sendDpsRet = " + ((DpsSendRep) ret.reps).status);
                }
                break;
            case 32769:
                if (ret.reps instanceof DpsReportRep) {
                    // 解析成功情况下
                    replayDpsReportAck(32769, ret.sn, true);
                    DpsReportRep dpsReportRep = (DpsReportRep) ret.reps;
                    superUploadBleDps(dpsReportRep.flag, 0, dpsReportRep.bleDpResponseBean);
                } else {
                    // 解析出错
                    replayDpsReportAck(32769, ret.sn, false);
                }

                break;
            case 3:
                if (ret.reps instanceof DeviceStatusSendRep) {
                    L.d(TAG, "dealWithResponse:FUN_SENDER_DEVICE_STATUS, statusQueryRet = " + ((DeviceStatusSendRep) ret.reps).status);
                }

                break;
            case 5:
                if (ret.reps instanceof UnbindRep) {
                    L.i(TAG, "dealWithResponse:FUN_SENDER_UNBIND, unbindRet = " + ((UnbindRep) ret.reps).status);
                }

                break;
            case 6:
                if (ret.reps instanceof ResetRep) {
                    L.i(TAG, "dealWithResponse:FUN_SENDER_DEVICE_RESET, resetRet = " + ((ResetRep) ret.reps).status);
                }

                break;
            case 32771:
                if (ret.reps instanceof TimeDpsReportRep) {
                    // 解析成功情况下
                    replayDpsReportAck(32771, ret.sn, true);
                    TimeDpsReportRep timeDpReportRep = (TimeDpsReportRep) ret.reps;
                    // Same as the plain report above, but the device's dpTime is passed on in
                    // place of 0.
                    superUploadBleDps(timeDpReportRep.flag, timeDpReportRep.dpTime, timeDpReportRep.bleDpResponseBean);
                } else {
                    // 解析出错
                    replayDpsReportAck(32771, ret.sn, false);
                }
                break;
            case 32772:
                // 解析成功情况下
                if (ret.reps instanceof StatusDpsReportRep) {
                    StatusDpsReportRep dpsReportRep = (StatusDpsReportRep) ret.reps;
                    // The status ack echoes the report's two rsnh/rshl bytes and its flag; no ack
                    // is sent when the parse failed.
                    replayDpsStatusReportAck(32772, ret.sn, true, dpsReportRep.rsnh, dpsReportRep.rshl, dpsReportRep.flag);
                    superUploadBleDps(dpsReportRep.flag, 0, dpsReportRep.bleDpResponseBean);
                }

                break;
            case 30: {
                // Checks success before the type test, so a failed parse is only logged and the
                // listener gets nothing.
                if (!ret.reps.success()) {
                    L.e(TAG, "dealWithResponse:FUN_RECEIVE_NET_STATUS parse error " + ret);
                } else if (ret.reps instanceof DeviceNetStatusRep) {
                    int status = ((DeviceNetStatusRep) ret.reps).status;
                    L.i(TAG, "handlerBusinessRet:FUN_RECEIVE_NET_STATUS =  status =  " + status);
                    if (onBleDeviceRequestListener != null) {
                        // Request kind 2 hands the device's network status to the request
                        // listener.
                        DevRequest dataMsg = new DevRequest(ret.sn, 2);
                        dataMsg.setInput(status);
                        onBleDeviceRequestListener.onRequest(dataMsg);
                    }
                }

            }
            break;
            case 12:
                if (ret.reps instanceof OTAStartRep) {
                    OTAStartRep startRep = (OTAStartRep) ret.reps;
                    // The update continues only when the device allows it and reports OTA version
                    // 3; any other answer ends the OTA with an error.
                    if (startRep.allowUpdate && startRep.otaVersion == 3) {
                        // maxLimit is stored before the file info is sent, so the model can use
                        // the device's limit when it prepares data.
                        otaV2DataModel.setMaxLimit(startRep.maxLimit);
                        sendOTAInfo();
                    } else {
                        onOtaError(205214, "FUN_SENDER_OTA_START");
                    }
                }

                break;
            case 13:
                if (ret.reps instanceof OTAFileRep) {
                    OTAFileRep fileRep = (OTAFileRep) ret.reps;
                    if (fileRep.state == 0) {
                        // State 0 means the device accepted the file info; the model works out the
                        // starting offset from the reply, and that offset is sent as code 14.
                        sendOTAOffset(otaV2DataModel.getStartOffset(fileRep));
                    } else {
                        onOtaError(205214, "FUN_SENDER_OTA_FILE");
                    }
                }

                break;
            case 14:
                if (ret.reps instanceof OTAOffsetRep) {
                    OTAOffsetRep offsetRep = (OTAOffsetRep) ret.reps;
                    // The offset the device confirms replaces the model's position before the
                    // first data chunk (code 15) goes out.
                    otaV2DataModel.setOffset(offsetRep.offset);
                    sendOTAData();
                }

                break;
            case 15:
                if (ret.reps instanceof OTASendRep) {
                    OTASendRep otaSendRep = (OTASendRep) ret.reps;
                    if (otaSendRep.state == 0) {
                        // Each accepted chunk triggers the next one. Once the model has no data
                        // left, sendOTAData sends code 16 in its place, and that reply ends the
                        // chain below.
                        sendOTAData();
                    } else {
                        onOtaError(205214, "FUN_SENDER_OTA_UPGRADE");
                    }
                }

                break;
            case 16:
                if (ret.reps instanceof OTAResultRep) {
                    OTAResultRep resultRep = (OTAResultRep) ret.reps;
                    if (resultRep.state == 0) {
                        // Success is reported with the OTA type from mBleOtaParam.
                        onOtaSuccess(mBleOtaParam.type);
                    } else {
                        onOtaError(205214, "TY_LOG_MSG_RESULT_FAIL");
                    }
                }

                break;
            case 33:
                if (ret.reps instanceof SendWiFiInfoRep) {
                    L.d(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, sendStatus = " + ((SendWiFiInfoRep) ret.reps).status);
                }

                break;

            case 28:
                if (ret.reps instanceof SendWiFiInfoRep) {
                    L.d(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO_2, sendStatus = " + ((SendWiFiInfoRep) ret.reps).status);
                }
                break;
            case 26:
                // Both the type and success() must hold; anything else is reported as a Wi-Fi info
                // fetch error.
                if (ret.reps instanceof WiFiDevInfoRep && ret.reps.success()) {
                    L.d(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, WiFiDevInfoRep:" + JSONObject.toJSONString(ret.reps));
                    superFetchWifiDevInfoRetSuccess((WiFiDevInfoRep) ret.reps);
                } else {
                    superFetchWifiDeviceInfoRetError(205230, "CODE_SDK_230_FETCH_WIFI_DEVICE_INFO_ERROR");
                }
                break;

            case 34:
                if (ret.reps instanceof WiFiConfigResultRep) {
                    // 配网结果
                    sendReceiveAck(ret.flag);
                    int typeValue = ((WiFiConfigResultRep) ret.reps).type;
                    DeviceActivatorStatus deviceActivatorStatus = new DeviceActivatorStatus();
                    // Type values 9 and 0 count as a successful network activation; every other
                    // value is passed up as a failure, with the raw value kept in typeValue.
                    deviceActivatorStatus.activatorSuccess = (typeValue == 9 || typeValue == 0);
                    deviceActivatorStatus.typeValue = typeValue;
                    superWifiActivatorStatusCallBack(deviceActivatorStatus);
                }
                break;
            case 27:
                if (ret.reps instanceof SendDevActivateInfoRep && ret.reps.success()) {
                    SendDevActivateInfoRep devStatus = (SendDevActivateInfoRep) ret.reps;
                    // 0	设置成功
                    // 1	需要分包
                    // 2	分包异常
                    // 3	未知异常
                    int status = devStatus.status;
                    L.d(TAG, "dealWithResponse:FUN_SENDER_DEVICE_ACTIVATE_INFO, status = " + status);
                    // Only statuses 0 to 3 are handled; any other value is logged and reports
                    // nothing.
                    if (status == 0) {
                        superSendDeviceActivatedInfoRetSuccess();
                    } else if (status == 1) {
                        // Status 1 sends the next part through the same helper, which also
                        // restarts the 10-second timeout.
                        sendActivatedInfoSubpackage();
                    } else if (status == 2) {
                        superSendDeviceActivatedInfoRetError(205226, "SEND_DEV_ACTIVATE_INFO_SUBCONTRACT_ERROR");
                    } else if (status == 3) {
                        superSendDeviceActivatedInfoRetError(205227, "SEND_DEV_ACTIVATE_INFO_UNKNOWN_ERROR");
                    }
                } else {
                    superSendDeviceActivatedInfoRetError(205231, "CODE_SDK_231_SENDER_DEVICE_ACTIVATE_INFO_ERROR");
                }

                break;
            case 32795:
                if (ret.reps instanceof SendAppDataRep) {
                    int status = ((SendAppDataRep) ret.reps).status;
                    L.d(TAG, "dealWithResponse:FUN_SENDER_IOT_DATA, status = " + status);

                    // 0	设置成功
                    // 1	需要分包
                    // 2	分包异常
                    // 其他	未知异常
                    if (status == 0) {
                        // Here, unlike code 27, status 0 reports success for channel 113, and
                        // every status above 2 is reported as unknown.
                        superSendIOTInfoRetSuccess(113);
                    } else if (status == 1) {
                        // 继续分包发送
                        startTransferData2DeviceBySubPkg();
                    } else if (status == 2) {
                        superSendIOTInfoRetError(113, 205120, "CODE_SDK_BLE_RECEIVE_SUBPACKAGE_ERROR_MSG");
                    } else {
                        superSendIOTInfoRetError(113, 205121, "CODE_SDK_BLE_RECEIVE_SUBPACKAGE_UNKNOWN_ERROR_MSG");
                    }
                }

                break;
            case 32788:
                if (ret.reps instanceof GetSummerTimeRep && ret.reps.success()) {
                    GetSummerTimeRep dpsReportRep = (GetSummerTimeRep) ret.reps;
                    DevRequest dataMsg = new DevRequest(ret.sn, 9);
                    // Request kind 9 carries the device's yearsNum. The listener's answer comes
                    // back through onBusinessResult as kind 9 and is sent to the device as code
                    // 32788.
                    dataMsg.setRequestParams(dpsReportRep.yearsNum);
                    if (onBleDeviceRequestListener != null) {
                        onBleDeviceRequestListener.onRequest(dataMsg);
                    }
                }
                break;

            case 32796:
                if (ret.reps instanceof GetDevDataRep && ret.reps.success()) {
                    deal801CData(ret);
                } else {
                    superSendIOTInfoRetError(113, 205111, "CODE_SDK_IOT_CHANNEL_SUBCONTRACT_UNKNOWN_ERROR");
                }

                break;
            case 32785:
                if (ret.reps instanceof Time1ReqRep) {
                    if (onBleDeviceRequestListener != null) {
                        // Request kinds 0 and 1 ask the listener for a time value.
                        // onBusinessResult answers them with sendTimestampToDevice or
                        // sendTimeToDevice, echoing this sequence number.
                        DevRequest time1Msg = new DevRequest(ret.sn, 0);
                        onBleDeviceRequestListener.onRequest(time1Msg);
                    }
                }

                break;
            case 32786:
                if (ret.reps instanceof Time2ReqRep) {
                    if (onBleDeviceRequestListener != null) {
                        DevRequest time2Msg = new DevRequest(ret.sn, 1);
                        onBleDeviceRequestListener.onRequest(time2Msg);
                    }
                }

                break;

            case 32787:
                // The local time is sent back at once with no listener involved and no check on
                // the reply type.
                sendDataToDeviceWithNoCallback(32787, packLocalTime());
                break;

            case 32773:
                // 解析成功情况下
                if (ret.reps instanceof StatusTimeDpsReportRep) {
                    StatusTimeDpsReportRep dpsReportRep = (StatusTimeDpsReportRep) ret.reps;
                    replayDpsStatusReportAck(32773, ret.sn, true, dpsReportRep.rsnh, dpsReportRep.rshl, dpsReportRep.flag);
                    superUploadBleDps(dpsReportRep.flag, dpsReportRep.dpTime, dpsReportRep.bleDpResponseBean);
                }
                break;

            case 35:
                // 透传数据上报
                if (ret.reps instanceof DataTransferRep) {
                    DataTransferRep dataTransferRep = (DataTransferRep) ret.reps;
                    // Pass-through payloads from the device go straight to the data transfer
                    // listeners.
                    notifyDataTransferReport(dataTransferRep.value);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Key 1 is the MAC string from securityRaw, turned into bytes by hexToBytes; an empty or null
     * MAC gives an empty array.
     */
    private byte[] getSecretKey1() {
        L.i(TAG, "getSecretKey1() called");
        String mac = securityRaw.mac;
        if (!TextUtils.isEmpty(mac)) {
            return ByteUtils4.hexToBytes(mac);
        }

        return new byte[]{};
    }

    /**
     * Used only as the IV for security flag 1 in fetchDeviceInfoRet; an empty or null uuid gives
     * an empty array.
     */
    private byte[] getSecretKey1Random() {
        String uuid = securityRaw.uuid;
        if (!TextUtils.isEmpty(uuid)) {
            return ByteUtils4.hexToBytes(uuid);
        }

        return new byte[]{};
    }

    /**
     * Key 2 joins a prefix with securityRaw.payload and encrypts the result. The prefix is key 1
     * when securityRaw.encrypted is set, and otherwise the encrypted deviceId bytes. Both payload
     * and deviceId must be non-null, even on the encrypted path where deviceId is not used, or an
     * empty array comes back.
     */
    private byte[] getSecretKey2() {
        L.i(TAG, "getSecretKey2() called");
        if (securityRaw.payload == null || securityRaw.deviceId == null) {
            return new byte[]{};
        }

        String deviceId = securityRaw.deviceId;

        byte[] pwdBytes = securityRaw.encrypted ? getSecretKey1() : CryptoUtils.encrypt(deviceId.getBytes());
        byte[] byte2 = ByteUtils4.concat(pwdBytes, securityRaw.payload);
        return CryptoUtils.encrypt(byte2);
    }

    /**
     * Key 4 is the encrypted UTF-8 login key from the connect parameters; an empty login key gives
     * an empty array.
     */
    private byte[] getSecretKey4() {
        L.i(TAG, "getSecretKey4() called");
        ConnectParam connectParam = getConnectParam();
        String mLoginKey = connectParam.loginKey;
        if (TextUtils.isEmpty(mLoginKey)) {
            return new byte[0];
        } else {
            return CryptoUtils.encrypt(ByteUtils4.toUtf8Bytes(mLoginKey));
        }
    }

    /**
     * Key 5 encrypts the login key bytes followed by securityRaw.payload; a missing login key or
     * payload gives an empty array.
     */
    private byte[] getSecretKey5() {
        L.i(TAG, "getSecretKey5() called");
        ConnectParam connectParam = getConnectParam();
        String mLoginKey = connectParam.loginKey;
        if (TextUtils.isEmpty(mLoginKey) || securityRaw.payload == null) {
            return new byte[0];
        } else {
            byte[] concat = ByteUtils4.concat(ByteUtils4.toUtf8Bytes(mLoginKey), securityRaw.payload);
            return CryptoUtils.encrypt(concat);
        }
    }

    /**
     * Builds a 7-byte local-time header and appends random bytes made by hexToBytes. Month and
     * weekday are shifted, so Calendar.JANUARY (0) is sent as 1 and SUNDAY (1) to SATURDAY (7)
     * become 0 to 6. The year goes in one byte as its offset from 2000.
     */
    private byte[] packLocalTime() {
        Calendar calendar = Calendar.getInstance();
        byte yearDiff = (byte) (calendar.get(Calendar.YEAR) - 2000);
        byte month = (byte) (calendar.get(Calendar.MONTH) + 1);
        byte date = (byte) (calendar.get(Calendar.DATE));
        byte hour = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        byte minute = (byte) (calendar.get(Calendar.MINUTE));
        byte second = (byte) (calendar.get(Calendar.SECOND));
        byte dayOfWeek = (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        byte[] header = new byte[]{yearDiff, month, date, hour, minute, second, dayOfWeek};
        return ByteUtils4.concat(header, ByteUtils4.hexToBytes(RandomBytesSource.getRandomBytes()));
    }

    private void sendOTAData() {
        // Progress is reported before each frame, so the last update comes before the frame that
        // ends the transfer.
        onOtaPercentUpdate(otaV2DataModel.getPercent());
        L.d(TAG, "[send] sendOTAData3 percent = " + otaV2DataModel.getPercent() + "%" + ", index = " + otaV2DataModel.getIndex());
        final byte[] data = otaV2DataModel.getData();
        XRequest xRequest;
        // A non-null chunk goes out as code 15 and is written without a response. Null means the
        // model has no data left, so code 16 with the one-byte model state goes out in its place,
        // and its reply (case 16) ends the OTA.
        if (data != null) {
            SigMeshRequest.Builder builder = new SigMeshRequest.Builder().setAckSn(0x00)
                    .setCode(15)
                    .setInput(data)
                    .setInputLength(data.length)
                    .setSecretKey(getSecretKey(5))
                    .setSecurityFlag(5)
                    .setResponse(new TagLogResponse(TAG));
            xRequest = builder.build();
            xRequest.setWriteNoRsp(true);
        } else {
            SigMeshRequest.Builder builder = new SigMeshRequest.Builder().setAckSn(0x00)
                    .setCode(16)
                    .setInput(new byte[]{(byte) otaV2DataModel.getState()})
                    .setInputLength(1)
                    .setSecretKey(getSecretKey(5))
                    .setSecurityFlag(5)
                    .setResponse(new TagLogResponse(TAG));
            xRequest = builder.build();
        }
        addXRequest(xRequest);
    }

    private void sendOTAInfo() {
        // Code 13 carries the product id bytes from the model; the reply is handled in case 13.
        byte[] input = otaV2DataModel.getProductIdBytes(mBleOtaParam.productId);
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(0x00)
                .setCode(13)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey(5))
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build();
        addXRequest(xRequest);
    }

    private void sendOTAOffset(int offset) {
        // The payload is one state byte followed by the offset from intToBytesBE; the device
        // answers with case 14.
        byte[] header = new byte[]{(byte) otaV2DataModel.getState()};
        byte[] offsetBytes = ByteUtils4.intToBytesBE(offset);
        byte[] input = ByteUtils4.concat(header, offsetBytes);
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(0x00)
                .setCode(14)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey(5))
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build();
        addXRequest(xRequest);
    }

    private void sendTimeToDevice(long time, int ack) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Subtracts the zone offset for that instant from the time, so the fields read below are
        // UTC wall-clock values. In a zone at UTC+8 the offset is 28,800,000 ms, so 08:00 local
        // time is sent as hour 0.
        calendar.add(Calendar.MILLISECOND, -TimeZone.getDefault().getOffset(time));
        byte yearDiff = (byte) (calendar.get(Calendar.YEAR) - 2000);
        byte month = (byte) (calendar.get(Calendar.MONTH) + 1);
        byte date = (byte) (calendar.get(Calendar.DATE));
        byte hour = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        byte minute = (byte) (calendar.get(Calendar.MINUTE));
        byte second = (byte) (calendar.get(Calendar.SECOND));
        byte dayOfWeek = (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        byte[] header = new byte[]{yearDiff, month, date, hour, minute, second, dayOfWeek};
        // Unlike packLocalTime, the random string here is added as UTF-8 bytes rather than decoded
        // from hex.
        byte[] body = ByteUtils4.toUtf8Bytes(RandomBytesSource.getRandomBytes());
        byte[] input = ByteUtils4.concat(header, body);
        // ack is the sequence number of the device's code 32786 request, so the reply is tied to
        // it.
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(ack)
                .setCode(32786)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey(5))
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build();
        addXRequest(xRequest);
    }

    private void sendTimestampToDevice(long time, int ack) {
        // left-pad the millisecond timestamp to 13 digits
        StringBuilder sb = new StringBuilder(String.valueOf(time));
        // Pads with leading zeros to 13 digits, so 123 becomes "0000000000123"; a value that
        // already has 13 or more digits is sent as is.
        for (int i = sb.toString().length(); i < 13; i++) {
            sb.insert(0, "0");
        }
        byte[] timeBytes = ByteUtils4.toUtf8Bytes(sb.toString());
        byte[] tail = ByteUtils4.toUtf8Bytes(RandomBytesSource.getRandomBytes());
        byte[] input = ByteUtils4.concat(timeBytes, tail);
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(ack)
                .setCode(32785)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey(5))
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build();
        addXRequest(xRequest);
    }


    @Override
    public ConnectBuilder assembleConnectBuilder() {
        // Sets up one service/characteristic pair for writes and another for notifications, with
        // this object as the notify delegate and status listener, using the address, timeout and
        // auto-connect setting from mConnectOpt.
        return new ConnectBuilder.Builder()
                .setAddress(mConnectOpt.getAddress())
                .addCommunicationService(new ConnectOptions.TuyaUUID(BleUuids.SERVICE_1910, BleUuids.CHAR_2B11))
                .addNotificationService(new ConnectOptions.TuyaUUID(BleUuids.SERVICE_1910_ALT, BleUuids.CHAR_2B10))
                .setNotifyDelegate(this)
                .setTimeout(mConnectOpt.getPhyConnectTimeout())
                .setAutoConnect(mConnectOpt.isAutoConnect())
                .setStatusChangedListener(this)
                .build();
    }

    @Override
    public void fetchDeviceInfoRet() {
        // The timeout is armed before the request is queued, so a reply that never comes still
        // ends the fetch; the reply itself is handled in dealWithResponse case 0.
        setFetchDeviceInfoTimeout();
        int securityFlag = 4;
        byte[] secretKey = null;
        byte[] iv = null;
        // Connect type 0 uses key 4 under flag 4 with no IV; any other type uses the MAC key under
        // flag 1 with the uuid bytes as IV.
        if (mConnectOpt.getConnectType() == 0) {
            secretKey = getSecretKey4();
            securityFlag = 4;
        } else {
            secretKey = getSecretKey1();
            iv = getSecretKey1Random();
            securityFlag = 1;
        }
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(0x00)
                .setCode(0)
                .setInput(new byte[]{})
                .setInputLength(0)
                .setSecretKey(secretKey)
                .setIv(iv)
                .setSecurityFlag(securityFlag)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        // Only a failed send is reported here; success is reported when the case 0
                        // reply arrives.
                        superFetchDeviceInfoRetFailure();
                    }

                    @Override
                    public void onCommandSuccess() {

                    }
                })
                .build();
        addXRequest(xRequest);
    }

    @Override
    public void fetchWifiDevInfoRet(ActionResponse<WiFiDevInfo> wiFiDeviceInfoActionResponse) {
        super.fetchWifiDevInfoRet(wiFiDeviceInfoActionResponse);
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(0x00)
                .setCode(26)
                .setInput(new byte[]{})
                .setInputLength(0)
                .setSecretKey(getSecretKey(2))
                .setSecurityFlag(2)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        // A send failure is reported with the same error path that case 26 uses
                        // for a bad reply.
                        superFetchWifiDeviceInfoRetError(205221, "BLE_SEND_ERROR");
                    }
                })
                .build();
        addXRequest(xRequest);
    }

    @Override
    public byte[] getSecretKey(int pkt) {
        switch (pkt) {
            case 1:
                return getSecretKey1();
            case 2:
                return getSecretKey2();
            case 4:
                return getSecretKey4();
            case 5:
                return getSecretKey5();
            default:
                return null;
        }
    }


    @Override
    public void onBusinessResult(DevRequest request, ActionResponse<Boolean> response) {
        // Routes the listener's answers to earlier device requests back to the device: kind 0 goes
        // through sendTimestampToDevice, kind 1 through sendTimeToDevice, and kind 9 is sent as
        // code 32788. An input of the wrong type is silently dropped.
        if (request.getDr_code() == 0) {
            if (request.getInput() instanceof Long) {
                Long time = (Long) request.getInput();
                sendTimestampToDevice(time, request.getReq_sn());
            }
        } else if (request.getDr_code() == 1) {
            if (request.getInput() instanceof Long) {
                Long time = (Long) request.getInput();
                sendTimeToDevice(time, request.getReq_sn());
            }
        } else if (request.getDr_code() == 9) {
            if (request.getInput() instanceof byte[]) {
                byte[] data = (byte[]) request.getInput();
                sendDataToDeviceWithNoCallback(32788, data);
            }
        }
    }

    @Override
    public void onFrameReceived(UUID service, UUID character, byte[] value) {
        Ret ret = receiver.parse(value);
        if (ret != null) {
            onReceiveData(ret);
        }
    }

    public void onReceiveData(Ret ret){
        if (!ret.reps.success()) {
            L.e(TAG, "onReceiveData: not success  = " + ret.reps);
            // A failed parse is swapped for a plain Reps while code, sn and flag stay, so
            // dealWithResponse can still ack the frame or pick an error branch.
            ret.reps = new Reps();
        }
        dealWithResponse(ret);
    }

    /**
     * 开始升级
     *
     * @param params   升级包参数
     * @param listener 返回监听
     */
    @Override
    public void otaDevice(BleOtaParam params, ActionOtaResponse listener) {
        // The super call comes first, and the model and requestOTA then read mBleOtaParam as it
        // stands afterwards.
        super.otaDevice(params, listener);
        otaV2DataModel = new OtaV2DataModel(mBleOtaParam.type, params.version, params.firmwareData);
        requestOTA();
    }

    @Override
    public void pairDevice() {
        setPairDeviceTimeout();
        ConnectParam connectParam = getConnectParam();
        byte[] uuidBytes = UuidBytesUtil.uuidToBytes(connectParam.uuid);
        // The pairing payload is the uuid bytes, then the auth key, then the identity, then zero
        // bytes that fill the identity out to 22 bytes. For connect type 2 the key is 6 zero bytes
        // and the identity 22 zero bytes, so no fill is added.
        byte[] authKeyBytes = new byte[6];
        byte[] identityBytes = new byte[22];
        if (mConnectOpt.getConnectType() == 2) {
            Arrays.fill(authKeyBytes, (byte) 0);
            Arrays.fill(identityBytes, (byte) 0);
        } else {
            // On this path the login key is not trimmed to 6 bytes, and an identity of 20 UTF-8
            // bytes gets 2 fill bytes; an identity longer than 22 bytes makes the next array size
            // negative and throws.
            authKeyBytes = ByteUtils4.toUtf8Bytes(connectParam.loginKey);
            identityBytes = ByteUtils4.toUtf8Bytes(connectParam.devId);
        }
        byte[] identityBuffer = new byte[22 - identityBytes.length];
        Arrays.fill(identityBuffer, (byte) 0);

        List<byte[]> bytesList = new ArrayList<>();
        bytesList.add(uuidBytes);
        bytesList.add(authKeyBytes);
        bytesList.add(identityBytes);
        bytesList.add(identityBuffer);

        byte[] data = ByteUtils4.concatList(bytesList);
        int securityFlag = 2;
        byte[] secretKey;
        // Connect type 0 signs the pairing with key 5 under flag 5; every other type uses key 2
        // under flag 2. The reply is handled in case 1.
        if (mConnectOpt.getConnectType() == 0) {
            secretKey = getSecretKey5();
            securityFlag = 5;
        } else {
            secretKey = getSecretKey2();
        }
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(0x00)
                .setCode(1)
                .setInput(data)
                .setInputLength(data.length)
                .setSecretKey(secretKey)
                .setSecurityFlag(securityFlag)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        superSenderPairFailure();
                    }

                    @Override
                    public void onCommandSuccess() {

                    }
                })
                .build();
        addXRequest(xRequest);
    }

    @Override
    public void publishDps(DpsCombine dpsCombine, ActionResponse<Boolean> listener) {
        L.d(TAG, "publishDps: ");
        // Null lists or an empty id list are rejected before anything is sent.
        if (dpsCombine.dpIdList == null || dpsCombine.dpTypeList == null ||
                dpsCombine.valueList == null || dpsCombine.dpIdList.size() == 0) {
            L.e(TAG, "sendDps dpIdList is empty");
            if (listener != null) {
                listener.onError(205203, "DPS_IS_INVALID");
            }
            return;
        }
        for (RequestPackage bytesBetweenDps : dpsCombine.valueList) {
            // Each value must fit in 255 bytes: a length of 255 passes and 256 is rejected with
            // the same error as an empty request.
            if (bytesBetweenDps.getLen() > 0xff) {
                L.e(TAG, "sendDps dp value is overlength");
                if (listener != null) {
                    listener.onError(205203, "DPS_IS_INVALID");
                }
                return;
            }
        }
        byte[] data = CryptoUtils.packDps(dpsCombine.dpIdList, dpsCombine.dpTypeList, dpsCombine.valueList);
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(0x00)
                .setCode(2)
                .setInput(data)
                .setInputLength(data.length)
                .setSecretKey(getSecretKey(5))
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        if (listener != null) {
                            // Success here means the frame was sent; the device's own status only
                            // appears in the case 2 log.
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "publishDps onError: " + e.getMessage());
                        if (listener != null) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build();
        addXRequest(xRequest);
    }

    @Override
    public void publishSystemTime() {
        sendDataToDeviceWithNoCallback(32787, packLocalTime());
    }

    @Override
    public void publishTransferData(byte[] data, final IResultCallback iResultCallback) {
        // Null or empty data is rejected at once with a parameter error and nothing is queued.
        if (data == null || data.length == 0) {
            if (iResultCallback != null) {
                iResultCallback.onError(String.valueOf(205202), "PARAM_ERROR");
            }
            return;
        }
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(0x00)
                .setCode(35)
                .setInput(data)
                .setInputLength(data.length)
                .setSecretKey(getSecretKey(5))
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        if (iResultCallback != null) {
                            iResultCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        if (iResultCallback != null) {
                            iResultCallback.onError(String.valueOf(205200), "SEND_COMMAND_ERROR");
                        }
                    }
                }).build();
        addXRequest(xRequest);
    }

    @Override
    public void queryDps(DpsQueryDp dpsQueryDp, ActionResponse<Boolean> listener) {
        // A null id list is replaced on the caller's object, so an empty query sends a zero-length
        // payload.
        if (dpsQueryDp.dpIdList == null) {
            dpsQueryDp.dpIdList = new ArrayList<>();
        }
        List<Integer> dpIdList = dpsQueryDp.dpIdList;
        byte[] data = new byte[dpIdList.size()];
        for (int i = 0; i < dpIdList.size(); i++) {
            // Each id is cast to one byte, so a null id becomes 0 and an id of 300 is sent as 44.
            data[i] = (byte) (dpIdList.get(i) == null ? 0 : dpIdList.get(i));
        }
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(0x00)
                .setCode(3)
                .setInput(data)
                .setInputLength(data.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (listener != null) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build();
        addXRequest(xRequest);
    }

    public void requestOTA() {
        XRequest request = new SigMeshRequest.Builder()
                .setAckSn(0x00)
                .setCode(12)
                .setInput(new byte[]{(byte) mBleOtaParam.type})
                .setInputLength(1)
                .setSecretKey(getSecretKey(5))
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build();
        addXRequest(request);
    }

    @Override
    public void resetDevice(final ActionResponse<Boolean> listener) {
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(0x00)
                .setCode(6)
                .setInput(new byte[]{})
                .setSecretKey(getSecretKey(5))
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "resetDevice onError: " + e.getMessage());
                        if (listener != null) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build();
        addXRequest(xRequest);
    }

    @Override
    public void sendActivateInfo(Map<String, String> map, final ActionResponse<Boolean> listener) {
        super.sendActivateInfo(map, listener);
        // The payload is the map as fastjson text in UTF-8 followed by one 0 byte, sent under flag
        // 2; the device's status comes back through case 33.
        String json = JSON.toJSONString(map);
        byte[] source = ByteUtils4.toUtf8Bytes(json);
        byte[] state = new byte[]{0};
        byte[] data = ByteUtils4.concat(source, state);
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(0x00)
                .setCode(33)
                .setInput(data)
                .setInputLength(data.length)
                .setSecretKey(getSecretKey(2))
                .setSecurityFlag(2)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "send Code:FUN_SENDER_WIFI_INFO, onCommandSuccess() called");
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "send Code: FUN_SENDER_WIFI_INFO, onError: " + e.getMessage());
                        if (listener != null) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build();
        addXRequest(xRequest);
    }


    @Override
    public void sendActivatedInfo(Map<String, Object> map, int flag, ActionResponse<Boolean> listener) {
        super.sendActivatedInfo(map, flag, listener);

        // The helper must be in place before the first sub-package, because the case 27 reply may
        // ask for more through the same helper.
        sendDataToDeviceHelper = new ActivatedInfoHelper.ActivatedInfoHelperBuilder()
                .setType(flag)
                .setActivatedInfo(map)
                .build();
        sendActivatedInfoSubpackage();
    }

    public void sendActivatedInfoSubpackage() {
        // Removing the pending message first leaves one 10-second timeout for the newest
        // sub-package, so a device that keeps asking for more parts does not hit the timer of an
        // earlier one.
        mHandler.removeMessages(107);
        mHandler.sendEmptyMessageDelayed(107, 10000L);

        byte[] tags = sendDataToDeviceHelper.toBytes();
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(0x00)
                .setCode(27)
                .setInput(tags)
                .setInputLength(tags.length)
                .setSecretKey(getSecretKey(2))
                .setSecurityFlag(2)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        superSendDeviceActivatedInfoRetError(205221, "BLE_SEND_ERROR");
                    }
                })
                .build();
        addXRequest(xRequest);
    }

    @Override
    public void sendWifiInfo(Map<String, String> wifiMap, final ActionResponse<Boolean> listener) {
        super.sendWifiInfo(wifiMap, listener);
        // Same layout as sendActivateInfo, with the JSON text followed by one 0 byte, but sent as
        // code 28 under flag 5; the reply is logged in case 28.
        String json = JSON.toJSONString(wifiMap);
        byte[] source = ByteUtils4.toUtf8Bytes(json);
        byte[] state = new byte[]{0};
        byte[] data = ByteUtils4.concat(source, state);
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(0x00)
                .setCode(28)
                .setInput(data)
                .setInputLength(data.length)
                .setSecretKey(getSecretKey(5))
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "sendWifiInfo onCommandSuccess() called");
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "sendWifiInfo onError: " + e.getMessage());
                        if (listener != null) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build();
        addXRequest(xRequest);
    }

    @Override
    public void unbindDevice(final ActionResponse<Boolean> listener) {
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(0x00)
                .setCode(5)
                .setInput(new byte[]{})
                .setInputLength(0)
                .setSecretKey(getSecretKey(5))
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "unbindDevice onError: " + e.getMessage());
                        if (listener != null) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build();
        addXRequest(xRequest);
    }

    /**
     * The ack payload is the two bytes echoed from the report, the flag cut to its low byte, then
     * an error byte: true writes 0 and false writes 1. Both callers pass true after a successful
     * parse, so flag 5 gives {rsnh, rshl, 5, 0}.
     */
    private void replayDpsStatusReportAck(int command, int ackSn, boolean hasError, byte reVal1, byte reVal2, int flag) {
        byte errorByte = hasError ? (byte) 0 : (byte) 1;
        byte[] data = new byte[]{reVal1, reVal2, (byte) flag, errorByte};
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(ackSn)
                .setCode(command)
                .setInput(data)
                .setInputLength(data.length)
                .setSecretKey(getSecretKey(5))
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build();
        addXRequest(xRequest);
    }

    /**
     * One byte follows the same rule as above; ackSn echoes the report's sequence number so the
     * device can pair the ack with its report.
     */
    private void replayDpsReportAck(int command, int ackSn, boolean hasError) {
        byte errorByte = hasError ? (byte) 0 : (byte) 1;
        byte[] data = new byte[]{errorByte};
        XRequest xRequest = new SigMeshRequest.Builder()
                .setAckSn(ackSn)
                .setCode(command)
                .setInput(data)
                .setInputLength(1)
                .setSecretKey(getSecretKey(5))
                .setSecurityFlag(5)
                .setResponse(new TagLogResponse(TAG))
                .build();
        addXRequest(xRequest);
    }

    /**
     * Sends a single 0 byte as code 34. The flag chooses both the security flag and the key, so a
     * flag that getSecretKey does not list sends a null key.
     */
    private void sendReceiveAck(int flag) {
        byte payload = 0;
        byte[] data = new byte[]{payload};
        XRequest xRequest = new SigMeshRequest.Builder().setAckSn(0x00)
                .setCode(34)
                .setInput(data)
                .setInputLength(1)
                .setSecretKey(getSecretKey(flag))
                .setSecurityFlag(flag)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                })
                .build();
        addXRequest(xRequest);
    }
}
