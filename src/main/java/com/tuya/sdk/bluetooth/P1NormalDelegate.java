/*
 * Runs a paired Bluetooth LE device over one protocol: it sets up the GATT link, fetches device
 * info, pairs, writes and queries data points, answers time requests, resets the device and drives
 * two firmware-update flows. Outgoing frames are built by BLEJniLib and queued through
 * addXRequest. Incoming notifications enter onFrameReceived, are parsed into bean objects, and
 * onReceiveData dispatches them on a numeric frame type. Pairing, OTA and time sync each move
 * forward only when the device's reply to the previous step arrives, so their state machines are
 * spread across the cases of onReceiveData. Notifications on CHAR_2B24 skip parsing and go
 * straight to the channel controller.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.ble.jni.BLEJniLib;
import com.tuya.sdk.ble.core.bean.BLEDevInfoBean;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.BLEOtaBean;
import com.calverex.sdk.ble.core.bean.DpsCombine;
import com.tuya.sdk.ble.core.bean.DpsQueryDp;
import com.tuya.sdk.ble.core.bean.ExtTypeResponseBean;
import com.tuya.sdk.ble.core.bean.NormalResponseBean;
import com.tuya.sdk.ble.core.bean.NormalResponseSecretBean;
import com.tuya.sdk.ble.core.bean.OTA2AccessBean;
import com.tuya.sdk.ble.core.bean.OTA2IndexBean;
import com.calverex.sdk.ble.core.bean.RequestPackage;
import com.tuya.sdk.ble.core.bean.TimeDpResponseBean;
import com.tuya.sdk.ble.core.packet.bean.DeviceInfoRep;
import com.tuya.sdk.ble.core.protocol.api.ActionOtaResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.entity.BleOtaParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;
import com.tuya.smart.android.ble.connect.ConnectBuilder;
import com.tuya.smart.android.ble.connect.ConnectOptions;
import com.calverex.smart.android.ble.connect.request.XRequest;
import com.calverex.smart.android.ble.connect.request.XResponse;
import com.calverex.smart.android.common.utils.L;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * 被正常使用绑定的p1新协议
 */
public class P1NormalDelegate extends AbsProtocolDelegate implements ControllerLikeDelegate {

    public static final String TAG = "tyble_P1NormalDelegate";

    /**
     * Handles the second data channel. It gets raw CHAR_2B24 notifications and is given the device
     * address only after a successful pair reply. The channel is opened on ext subtype 132 or by
     * startV1DataChannel.
     */
    public BleChannelController mChannelHelper = new BleChannelController(onChannelDataControllerCallback);
    /**
     * Passed to parseReceived for every notification that is not on CHAR_2B24.
     */
    public BleDataReceiver dataReceiver = new BleDataReceiver(this);

    /**
     * Both OTA models are rebuilt from the same firmware bytes on each otaDevice call. The version
     * in the device's type 12 reply decides which one drives the transfer: version 3 uses
     * mOtaV1PlusModel and any other version uses this one.
     */
    public OtaV1Model mOtaV1Model;
    public OtaPackageModel mOtaV1PlusModel;

    @Override
    public ConnectBuilder assembleConnectBuilder() {
        // Uses one characteristic for writes and subscribes to two notification characteristics.
        // The 2B24 one, which feeds mChannelHelper, is built with an extra false flag.
        // Auto-connect and the physical connect timeout come from the connect options.
        ConnectBuilder builder = new ConnectBuilder.Builder()
                .setAddress(mConnectOpt.getAddress())
                .addCommunicationService(new ConnectOptions.TuyaUUID(
                        BleUuids.SERVICE_1910,
                        BleUuids.CHAR_2B11))
                .addNotificationService(new ConnectOptions.TuyaUUID(
                        BleUuids.SERVICE_1910_ALT,
                        BleUuids.CHAR_2B10))
                .addNotificationService(new ConnectOptions.TuyaUUID(
                        BleUuids.SERVICE_1920_ALT,
                        BleUuids.CHAR_2B24, false))
                .setNotifyDelegate(this)
                .setAutoConnect(mConnectOpt.isAutoConnect())
                .setTimeout(mConnectOpt.getPhyConnectTimeout())
                .setStatusChangedListener(this)
                .build();
        return builder;
    }

    @Override
    public boolean needRequestAuthKey() {
        // Always false here. The auth key this delegate reports comes from the type 0 device-info
        // reply instead.
        return false;
    }

    @Override
    public void fetchDeviceInfoRet() {
        // The timeout is armed before the request is queued, so a reply that never comes still
        // ends the step. The reply is handled as type 0 in onReceiveData. TagLogResponse only logs
        // the result of the write.
        setFetchDeviceInfoTimeout();
        byte[] request = BLEJniLib.getInstance().getDeviceInfoRequest();
        addXRequest(new XRequest(request,
                new TagLogResponse(TAG)));
    }

    @Override
    public void pairDevice() {
        setPairDeviceTimeout();

        // Connect type 1 sets the login key as password first; requestPaired runs only after the
        // device answers type 5 with 0. Every other connect type sends the pair request at once.
        // In both paths the pairing result arrives as type 1.
        if (mConnectOpt.getConnectType() == 1) {
            pairWithSetPassword();
        } else {
            requestPaired();
        }
    }

    private void pairWithSetPassword() {
        ConnectParam param = getConnectParam();
        List<RequestPackage> cmd = BLEJniLib.getInstance().getSetPasswordRequest(param.loginKey);
        addRequest(cmd);
    }


    private void requestPaired() {
        ConnectParam param = getConnectParam();
        // If getSessionKey finds no login key or no security payload, null is passed as the
        // session key.
        List<RequestPackage> cmd = BLEJniLib.getInstance().getPairRequest(param.uuid, param.loginKey, getSessionKey());
        addRequest(cmd);
    }

    /**
     * Joins securityRaw.payload and the login key bytes into one buffer; for example, a 10-byte
     * payload and a 6-character key give a 16-byte input. madeSessionKey then fills a 16-byte key
     * from it. The key is recomputed on each call, so it follows whatever securityRaw holds at
     * that moment.
     */
    private byte[] getSessionKey() {
        ConnectParam param = getConnectParam();
        if (!TextUtils.isEmpty(param.loginKey)) {
            byte[] header = securityRaw.payload;
            if (header != null) {
                byte[] ld = param.loginKey.getBytes();
                byte[] p = new byte[header.length + ld.length];
                System.arraycopy(header, 0,
                        p, 0, header.length);
                System.arraycopy(ld, 0,
                        p, header.length, ld.length);
                byte[] sessionKey = new byte[16];
                BLEJniLib.madeSessionKey(p, 12, sessionKey);
                return sessionKey;
            }
        }
        return null;
    }

    @Override
    public byte[] getSecretKey(int type) {
        // The type argument is ignored. An empty array is returned in place of null, so callers
        // never get null.
        byte[] sessionKey = getSessionKey();
        if (sessionKey == null) {
            sessionKey = new byte[0];
        }
        return sessionKey;
    }

    @Override
    public void publishDps(DpsCombine dpsCombine, ActionResponse<Boolean> response) {
        // The dp ids, types and values are three parallel lists. Index i of each list describes
        // the same data point.
        List<Integer> id = dpsCombine.dpIdList;
        List<Integer> type = dpsCombine.dpTypeList;
        List<RequestPackage> value = dpsCombine.valueList;

        // Missing lists or an empty id list end the call with 205203 before anything is sent.
        if (null == id || null == type || null == value || id.size() == 0) {
            L.e(TAG, "sendDps dpIdList is empty");
            if (null != response) {
                response.onError(205203, "DPS_IS_INVALID");
            }
            return;
        }

        int len = 0;
        // A single value longer than 255 bytes rejects the whole batch and nothing is sent. len
        // holds only the length of the value checked last.
        for (RequestPackage requestPackage : value) {
            len = requestPackage.getLen();
            if (len > 255) {
                L.e(TAG, "sendDps dp value is overlength");
                if (null != response) {
                    response.onError(205203, "DPS_IS_INVALID");
                }
                return;
            }
        }

        //do flip value when dpType is integer
        int size = dpsCombine.dpTypeList.size();
        // Type 2 values are flipped on the caller's own RequestPackage objects. This happens
        // before their bytes are copied below, so getData already returns the flipped order.
        for (int i = 0; i < size; i++) {
            if (dpsCombine.dpTypeList.get(i).intValue() == 2) {
                RequestPackage requestPackage = dpsCombine.valueList.get(i);
                requestPackage.reversalByteArray();
            }
        }

        byte[][] valueByte = new byte[dpsCombine.valueList.size()][];
        int[] valueLen = new int[dpsCombine.valueList.size()];

        for (int i = 0; i < dpsCombine.valueList.size(); i++) {
            valueByte[i] = dpsCombine.valueList.get(i).getData();
            valueLen[i] = dpsCombine.valueList.get(i).getLen();
        }

        // The session key is handed to BLEJniLib together with the flattened ids, types, lengths
        // and value bytes.
        List<RequestPackage> list = BLEJniLib.getInstance().getDpsCommandList(PackageUtils.toIntArray(dpsCombine.dpIdList),
                PackageUtils.toIntArray(dpsCombine.dpTypeList)
                , valueLen
                , valueByte
                , getSessionKey());

        // All produced frames are joined into one write. A write failure is reported as 205200,
        // and success means the write completed.
        addXRequest(new XRequest(PackageUtils.toBytes(list), new XResponse() {
            @Override
            public void onCommandSuccess() {
                if (null != response) {
                    response.onSuccess(true);
                }
            }

            @Override
            public void onError(Exception e) {
                if (null != response) {
                    response.onError(205200, "SEND_COMMAND_ERROR");
                }
            }
        }));
    }

    @Override
    public void queryDps(DpsQueryDp dp, ActionResponse<Boolean> response) {
        List<RequestPackage> cmd = BLEJniLib.getInstance().getDeviceStatusQuery();
        addRequest(cmd);
    }

    @Override
    public void onFrameReceived(UUID service, UUID character, byte[] value) {
        //这里区分notify来自哪个channel
        if (BleUuids.CHAR_2B24.equals(character)) {
            // Second-channel frames go to the controller raw, without parseReceived.
            mChannelHelper.onDataReceived(value);
        } else {
            Object object = BLEJniLib.getInstance().parseReceived(value, dataReceiver);
            // Only a non-null parse result is dispatched.
            if (object != null) {
                onReceiveData(object);
            }
        }
    }

    public void onReceiveData(Object object) {
        // The first half maps each bean to a (type, normalRet) pair and the switch below acts on
        // type. An unrecognised object keeps type -1 and reaches the default branch, which ignores
        // it. A BLEDpResponseBean leaves normalRet at -1.
        int type = -1;
        int normalRet = -1;

        if (object instanceof BLEDevInfoBean) {
            type = 0;
            normalRet = -1;
        } else if (object instanceof NormalResponseBean) {
            NormalResponseBean responseBean = (NormalResponseBean) object;
            type = responseBean.getType();
            normalRet = responseBean.getData();
        } else if (object instanceof ExtTypeResponseBean) {
            ExtTypeResponseBean byteReceiverBean = (ExtTypeResponseBean) object;
            type = byteReceiverBean.type;
            normalRet = byteReceiverBean.subType;
        } else if (object instanceof TimeDpResponseBean) {
            TimeDpResponseBean responseBean = (TimeDpResponseBean) object;
            type = responseBean.type;
            normalRet = responseBean.subType;
        } else if (object instanceof BLEDpResponseBean) {
            type = ((BLEDpResponseBean) object).getType();
        } else if (object instanceof NormalResponseSecretBean) {
            NormalResponseSecretBean responseSecretBean = (NormalResponseSecretBean) object;
            type = responseSecretBean.getType();
            String data = SecretDecryptor.decrypt(responseSecretBean.getData(), getSecretKey(5), false);
            // The secret bean's data is decrypted with the session key. An empty result becomes
            // -1; any other text is parsed as an int, and non-numeric text makes parseInt throw.
            normalRet = TextUtils.isEmpty(data) ? -1 : Integer.parseInt(data);
        } else if (object instanceof BLEOtaBean) {
            // 手机 OTA 数据已发送完成，检验升级包是否正确
            BLEOtaBean otaBean = (BLEOtaBean) object;
            L.d(TAG, "notify BLEOtaBean   .... status " + otaBean.getStatus());
            // Final verdict of the v1 OTA flow, which comes after the send-over frame. Status 0
            // succeeds; 1 and any other value fail with 205214 under different messages. The early
            // return skips the type switch.
            switch (otaBean.getStatus()) {
                case 0:
                    onOtaSuccess(0);
                    break;
                case 1:
                    onOtaError(205214, "status error");
                    break;
                default:
                    onOtaError(205214, "status error,fail unknown");
            }
            return;
        } else if (object instanceof OTA2AccessBean) {
            OTA2AccessBean otaBean = (OTA2AccessBean) object;
            type = otaBean.getType();
            normalRet = otaBean.getStatus();
        } else if (object instanceof OTA2IndexBean) {
            OTA2IndexBean otaBean = (OTA2IndexBean) object;
            type = otaBean.getType();
            normalRet = otaBean.getStatus();
        }

        L.d(TAG, "type  " + type + "  normalRet " + normalRet);

        switch (type) {
            case 0:
                //查询设备信息的回复
                L.d(TAG, "type  FRA_QRY_DEV_INFO_RESP " + type + "  normalRet " + normalRet);
                if (object instanceof BLEDevInfoBean) {
                    BLEDevInfoBean deviceInfoBean = (BLEDevInfoBean) object;
                    DeviceInfoRep p1DeviceInfo = new DeviceInfoRep();
                    p1DeviceInfo.deviceVersion = deviceInfoBean.getDeviceVersionString();
                    p1DeviceInfo.protocolVersion = deviceInfoBean.getProtocalVersionString();
                    p1DeviceInfo.srand = deviceInfoBean.getRandom();
                    p1DeviceInfo.authKey = deviceInfoBean.getAuthKeyString();
                    // Device id and MCU version are reported as empty strings.
                    p1DeviceInfo.devId = "";
                    p1DeviceInfo.mcuVersion = "";
                    superFetchDeviceInfoRetSuccess(p1DeviceInfo);
                }
                break;
            case 1:
                L.d(TAG, "type  PAIR_RESP " + type + "  normalRet " + normalRet);
                // A failed pair reply still calls deviceConnectSuccess, but with pairedSuccess
                // false, so callers must check that flag. Only a successful pair hands the address
                // to the channel controller.
                if (normalRet == 0) {
                    mChannelHelper.setDeviceAddress(mConnectOpt.getAddress());
                }
                ConnectRsp rsp = new ConnectRsp();
                rsp.pairedSuccess = normalRet == 0;
                deviceConnectSuccess(rsp);
                break;
            case 5:
                L.d(TAG, "type  FRM_PWD_SET_RESP " + type + "  normalRet " + normalRet);
                // Reply to the password set in pairWithSetPassword. 0 continues with the pair
                // request. Any other value ends pairing with pairedSuccess false and carries the
                // connect type.
                if (normalRet == 0) {
                    requestPaired();
                } else {
                    ConnectRsp rsp1 = new ConnectRsp();
                    rsp1.pairedSuccess = false;
                    rsp1.connectType = mConnectOpt.getConnectType();
                    deviceConnectSuccess(rsp1);
                }

                break;

            case 12: {//升级请求回复
                switch (normalRet) {
                    case 0:
                        // 可以升级，回复 ota 2.0 升级
                        NormalResponseBean response = (NormalResponseBean) object;
                        int version = response.getVersion();
                        L.d(TAG, "[start][WARNING] upgrade start ,OTA version = " + version);
                        // Version 3 starts the v2 flow: file info, then a type 13 reply, then an
                        // offset query, then a type 11 index, then type 14 acks per packet, then a
                        // type 15 result. Its packet size is the maximum reported by the device.
                        // Any other version streams v1 packets.
                        if (version == 3) {
                            mOtaV1PlusModel.setPackageSize(response.getMaximum());
                            setOTAV2FileInfo();
                        } else {
                            sendOtaV1Data();
                        }
                        break;
                    default:
                        onOtaError(205214, "upgrade reject. ret = " + String.valueOf(normalRet));
                }
            }
            break;
            case 13: {//文件信息校验请求回复,设备开始请求数据
                if (normalRet == 0) {
                    OTA2AccessBean accessBean = (OTA2AccessBean) object;
                    // The access reply carries what the package model needs to work out where
                    // sending should resume.
                    otaV2QueryRealFileOffset(accessBean);
                } else {
                    onOtaError(205214, "ota 2.0 file info check error ret = " + normalRet);
                }
            }
            break;
            case 14:
                //接受ota数据回复
                if (normalRet == 0) {
                    // Each acknowledged packet triggers the next one, so only one v2 data packet
                    // is in flight at a time.
                    otaV2SendData();
                } else {
                    onOtaError(205214, "send ota check data error!");
                }
                break;
            case 15:
                //校验数据回复
                if (normalRet == 0) {
                    onOtaSuccess(0);
                } else {
                    onOtaError(205214, " ota 2.0  result error ");
                }
                break;
            case 10:
                switch (normalRet) {
                    // Subtypes 129 and 130 forward a DevRequest with dr code 0 or 1 to the
                    // listener. onBusinessResult later sends the matching time value, if the
                    // listener supplies it.
                    case 129:// 请求时间戳，13位
                        if (onBleDeviceRequestListener != null) {
                            DevRequest request = new DevRequest(0, 0);
                            onBleDeviceRequestListener.onRequest(request);
                        }
                        break;

                    case 130:// 请求时间，7位
                        if (onBleDeviceRequestListener != null) {
                            DevRequest request = new DevRequest(0, 1);
                            onBleDeviceRequestListener.onRequest(request);
                        }
                        break;
                    case 132:
                        //打开二路数据通道
                        mChannelHelper.openDataChannel();
                        break;
                    case 133:
                        //datapoint_time
                        if (object instanceof TimeDpResponseBean) {
                            TimeDpResponseBean timeDpResponseBean = (TimeDpResponseBean) object;
                            int dpTime = timeDpResponseBean.dpTime;
                            BLEDpResponseBean bleDpResponseBean = timeDpResponseBean.dpResponseBean;

                            if (bleDpResponseBean != null) {
                                superUploadBleDps(0, dpTime, bleDpResponseBean);
                                replayTimeDpAck(true);
                            } else {
                                replayTimeDpAck(false);
                            }


                        }
                        break;
                    default:
                        L.e(TAG, "onNotificationReceived: unhandled subtype  = " + normalRet);
                        break;
                }
                break;
            case 2:
                if (normalRet == 0) {
                    L.d(TAG, "cmd send success ");
                }
                break;
            case 3:
                if (object instanceof BLEDpResponseBean) {
                    // A type 3 report is always acked, even when the object is not a
                    // BLEDpResponseBean. Type 4 reports below get no ack.
                    superUploadBleDps(0, 0, (BLEDpResponseBean) object);
                }
                // 设备上报了dps，需要回复确认帧
                replyAck();
                break;
            case 4:
                if (object instanceof BLEDpResponseBean) {
                    superUploadBleDps(0, 0, (BLEDpResponseBean) object);
                }
                break;
            case 11:
                if (normalRet == 0) {
                    // The device's index becomes the model's offset, and sending continues from
                    // there.
                    OTA2IndexBean indexBean = (OTA2IndexBean) object;
                    mOtaV1PlusModel.setOffset(indexBean.getIndex());
                    otaV2SendData();
                } else {
                    onOtaError(205214, "ota 2.0 upgrade can't update for index check error");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onBusinessResult(DevRequest request, ActionResponse<Boolean> response) {
        // Dr code 0 sends the 13-digit timestamp and dr code 1 sends the 7-byte calendar time. If
        // the input is not a Long, nothing is sent.
        if (request.getDr_code() == 0) {
            if (request.getInput() instanceof Long) {
                long time = (Long) request.getInput();
                sendTimestampToDevice(time);
            }
        } else if (request.getDr_code() == 1) {
            //发送本地时间数据给设备
            if (request.getInput() instanceof Long) {
                long time = (Long) request.getInput();
                sendTimeToDevice(time);
            }
        }
    }


    @Override
    public void resetDevice(final ActionResponse<Boolean> response) {
        List<RequestPackage> list = BLEJniLib.getInstance().getUnbindDeviceRequest();

        // Success means the unbind frame was written, not that the device confirmed the reset.
        addXRequest(new XRequest(PackageUtils.toBytes(list), new XResponse() {
            @Override
            public void onCommandSuccess() {
                L.d(TAG, "onCommandSuccess: ");
                if (null != response) {
                    response.onSuccess(true);
                }
            }

            @Override
            public void onError(Exception e) {
                L.e(TAG, "onError: " + e.getMessage());
                if (null != response) {
                    response.onError(205200, "SEND_COMMAND_ERROR");
                }
            }
        }));
    }

    @Override
    public void unbindDevice(final ActionResponse<Boolean> response) {
        // Unbinding uses exactly the same frame and callbacks as a reset.
        resetDevice(response);
    }


    public void requestOTA() {
        // The device answers this upgrade request with type 12, handled in onReceiveData.
        List<RequestPackage> cmd = BLEJniLib.getInstance().getUpgradeRequest();
        addRequest(cmd);
    }

    private void sendOtaV1Data() {
        // Progress is reported before every packet, including the last call that sends the
        // send-over frame.
        int pro = mOtaV1Model.getProgress();
        onOtaPercentUpdate(pro);

        XRequest xRequest;
        byte[] senddata = mOtaV1Model.nextPacket();


        // A null packet means the model has no data left. The send-over frame carries the file
        // length, checksum and digest, and the verdict later arrives as a BLEOtaBean.
        if (senddata == null) {
            //  发送完毕
            byte[] cmd_senover = BLEJniLib.getInstance().getUpgradeSendOverRequest(
                    mOtaV1Model.getFileLength()
                    , mOtaV1Model.getChecksum()
                    , mOtaV1Model.getFileDigest());

            xRequest = new XRequest(cmd_senover, new XResponse() {
                @Override
                public void onCommandSuccess() {
                    // give a ota check handling after device report on time
                }

                @Override
                public void onError(Exception e) {
                    onOtaError(205214, "send Error");
                }
            });

        } else {
            byte[] cmd = senddata;

            xRequest = new XRequest(cmd, new XResponse() {
                @Override
                public void onCommandSuccess() {
                    //  发成功，下一包
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each successful write schedules the next packet 20 ms later on
                            // mHandler, so v1 packets go out one at a time.
                            sendOtaV1Data();
                        }
                    }, 20);
                }

                @Override
                public void onError(Exception e) {
                    onOtaError(205214, "send Error");
                }
            });

        }

        // v1 firmware data is written to SERVICE_1912/CHAR_2B12 rather than the connection's
        // communication characteristic.
        xRequest.setServiceUuid(BleUuids.SERVICE_1912);
        xRequest.setCharacterUuid(BleUuids.CHAR_2B12);
        addXRequest(xRequest);
    }


    @Override
    public void otaDevice(BleOtaParam param, ActionOtaResponse response) {
        super.otaDevice(param, response);
        // Rebuilding both models here drops any progress from an earlier OTA run before the
        // upgrade request starts a new one.
        mOtaV1Model = new OtaV1Model(param.firmwareData);
        mOtaV1PlusModel = new OtaPackageModel(param.firmwareData);
        requestOTA();
    }

    @Override
    public void startV1DataChannel() {
        mChannelHelper.openDataChannel();
    }

    /**
     * 停止二路数据通道
     */
    @Override
    public void stopDataChannel() {
        mChannelHelper.sendStopCommand();
    }

    private void sendTimeToDevice(long time) {
        Calendar calendar = Calendar.getInstance(); // 获得时间实例对象
        // Uses the default Calendar time zone, so the fields below are local time.
        calendar.setTimeInMillis(time);                  // 把时间戳设置给时间实例对象
        byte[] timeBuffer = new byte[7];
        // Layout: year minus 2000, month shifted from Calendar's 0-based value (0 becomes 1), day,
        // hour, minute, second, then weekday shifted so Sunday (DAY_OF_WEEK 1) becomes 0.
        timeBuffer[0] = (byte) (calendar.get(Calendar.YEAR) - 2000);
        timeBuffer[1] = (byte) (calendar.get(Calendar.MONTH) + 1);
        timeBuffer[2] = (byte) (calendar.get(Calendar.DAY_OF_MONTH));
        timeBuffer[3] = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        timeBuffer[4] = (byte) (calendar.get(Calendar.MINUTE));
        timeBuffer[5] = (byte) (calendar.get(Calendar.SECOND));
        timeBuffer[6] = (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1);

        // Random bytes are appended after the seven time bytes. The frame goes out as ext subtype
        // 130, the same subtype the device used to ask.
        byte[] seed = ByteUtils4.toUtf8Bytes(RandomBytesSource.getRandomBytes());
        byte[] p = ByteUtils4.concat(timeBuffer, seed);
        List<RequestPackage> list = BLEJniLib.getInstance().generateExtRequest(
                130, p);
        addRequest(list);
    }

    private void sendTimestampToDevice(long timestamp) {
        String time = String.valueOf(timestamp);
        StringBuilder stringBuilder = new StringBuilder(time);
        // Left-pads with zeros to 13 digits; for example, 12345 becomes "0000000012345". A value
        // with 13 or more digits is left as it is. It is sent as ext subtype 129.
        for (int i = time.length(); i < 13; i++) {
            stringBuilder.insert(0, "0");
        }
        byte[] timeBuffer = ByteUtils4.toUtf8Bytes(stringBuilder.toString());
        byte[] seed = ByteUtils4.toUtf8Bytes(RandomBytesSource.getRandomBytes());
        byte[] p = ByteUtils4.concat(timeBuffer, seed);
        List<RequestPackage> list = BLEJniLib.getInstance().generateExtRequest(
                129, p);
        addRequest(list);
    }

    /**
     * All packages are joined into one write whose result is only logged. Flow control relies on
     * the device's reply frames in onReceiveData.
     */
    private void addRequest(List<RequestPackage> list) {
        addXRequest(new XRequest(PackageUtils.toBytes(list),
                new TagLogResponse(TAG)));
    }

    private void replyAck() {
        List<RequestPackage> list = BLEJniLib.getInstance().getReplayAckRequest();
        addRequest(list);
    }

    private void setOTAV2FileInfo() {
        // The file info is built from the firmware and the OTA parameter's product id. Its length
        // is passed next to the bytes.
        byte[] cmd = mOtaV1PlusModel.buildFileInfoPackage(mBleOtaParam.productId);
        List<RequestPackage> sendCmd = BLEJniLib.getInstance().getOTA2FileInfo(cmd, cmd.length);
        addRequest(sendCmd);
    }

    private void otaV2QueryRealFileOffset(OTA2AccessBean accessBean) {
        // The resume offset goes to the device as the bytes from intToBytes. The device answers
        // with type 11.
        int offset = mOtaV1PlusModel.getResumeIndex(accessBean);
        List<RequestPackage> sendCmd = BLEJniLib.getInstance().getOTA2FileOffset(ByteUtils4.intToBytes(offset));
        addRequest(sendCmd);
    }


    private void otaV2SendData() {

        // Progress is updated before every send. A null package means all data is out, so the
        // send-over frame follows and the device answers with type 15.
        byte[] data = mOtaV1PlusModel.getNextRequestPackage();
        onOtaPercentUpdate(mOtaV1PlusModel.getProgressPercent());
        if (data != null) {
            List<RequestPackage> list = BLEJniLib.getInstance().getOTA2FileData(data);
            L.d(TAG, "otaV2SendData " + list.size());
            addRequest(list);
        } else {
            List<RequestPackage> list = BLEJniLib.getInstance().getOTA2FileDataSendOver();
            addRequest(list);
        }
    }

    private void replayTimeDpAck(boolean flag) {
        // 0x00 acks a timed report that carried dps; 0x01 answers one that had none.
        byte[] p = flag ? new byte[]{0x00} : new byte[]{0x01};
        List<RequestPackage> list = BLEJniLib.getInstance().generateExtRequest(
                133, p);
        addRequest(list);
    }

}
