/*
 * Queries and changes one device's Wi-Fi settings over MQTT. Each request gets a fresh transaction
 * id, stored in pendingTids and sent with a request type. The retain channel listener accepts only
 * replies whose id is still pending, removes that id, and routes the reply by type to the callback
 * saved by the latest request of that type, and sendMqtt routes send failures by the same types.
 * An ECDH key pair made at construction is offered to the device by requestSecure, and
 * encryptWifiBean derives an AES key from such keys to encrypt data.
 */
package com.tuya.sdk.device;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.sdk.core.PluginManager;
import com.tuya.sdk.device.wifibackup.bean.NewWifiBean;
import com.tuya.sdk.device.wifibackup.bean.WifiCommonBean;
import com.tuya.sdk.device.wifibackup.bean.WifiSecureBean;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.android.network.util.AESCBCUtil;
import com.tuya.smart.android.network.util.ECDHEngine;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.ITuyaWifiBase;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BaseInfo;
import com.tuya.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.tuya.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public abstract class WifiBackupBase implements ITuyaWifiBase {

    public static final String TAG = "TuyaWifiBase";

    public final String devId;

    public final IThingMqttChannel mqttChannel;

    public final IThingMqttRetainChannelListener retainListener;

    /**
     * Generated once per instance on secp256r1; its public key goes out in requestSecure together
     * with that curve name.
     */
    public ECDHEngine.KeyEntity keyPair;

    /**
     * One callback slot per reply type: a newer request of the same type replaces the slot, so
     * replies to both pending ids go to the newest callback.
     */
    public IThingDataCallback<CurrentWifiInfoBean> currentInfoCallback;

    public IThingDataCallback<BackupWifiListInfo> backupListCallback;

    public IThingDataCallback<WifiSecureBean> secureCallback;

    public IThingDataCallback<SwitchWifiResultBean> switchCallback;

    public IThingDataCallback<BackupWifiResultBean> backupResultCallback;

    public final DeviceRespBean devRespBean;

    /**
     * Ids of requests still awaiting a reply; generateTid fills it and each arriving reply removes
     * its own id.
     */
    public Set<String> pendingTids = new HashSet<String>();

    public WifiBackupBase(String deviceId) {
        this.devId = deviceId;

        retainListener = new IThingMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean mqttMessageBean) {
                // Only protocol 23 messages are handled; anything else on the shared retain
                // channel is ignored.
                if (mqttMessageBean.getProtocol() != 23) {
                    return;
                }

                // Replies nest two data objects: the outer one holds reqType, and the inner one
                // holds tId and the reply fields parsed below.
                JSONObject msgBodyJsonObj = mqttMessageBean.getData().getJSONObject("data");

                String reqType = msgBodyJsonObj.getString("reqType");

                JSONObject dataObj = msgBodyJsonObj.getJSONObject("data");

                String tId = dataObj.getString("tId");

                // An empty id, or one that is not pending for this instance, is dropped. A known
                // id is removed first, so a repeated reply with the same id is ignored.
                if (TextUtils.isEmpty(tId) || !pendingTids.contains(tId)) {
                    L.d(TAG, "not contains such tid");
                    return;
                } else {
                    L.d(TAG, "received message, remove tid :" + tId);
                    pendingTids.remove(tId);
                }

                // The id is already consumed at this point, so a reply whose callback slot is null
                // is still used up.
                switch (reqType) {
                    case "wifiInfo":
                        if (currentInfoCallback != null) {
                            CurrentWifiInfoBean result = JSONObject.parseObject(dataObj.toJSONString(), CurrentWifiInfoBean.class);
                            currentInfoCallback.onSuccess(result);
                        }
                        break;

                    case "wifiList":
                        if (backupListCallback != null) {
                            BackupWifiListInfo result = JSONObject.parseObject(dataObj.toJSONString(), BackupWifiListInfo.class);
                            backupListCallback.onSuccess(result);
                        }
                        break;

                    case "wifiSecure":
                        if (secureCallback != null) {
                            WifiSecureBean result = JSONObject.parseObject(dataObj.toJSONString(), WifiSecureBean.class);
                            secureCallback.onSuccess(result);
                        }
                        break;

                    default:
                        // Reply types not handled here are passed to the subclass with their inner
                        // data object.
                        onUnknownMessage(reqType, dataObj);
                        break;
                }
            }
        };

        // The channel comes from the device plugin, and the listener is registered at once, so
        // replies can arrive before the constructor ends.
        mqttChannel = PluginManager.service(IThingDevicePlugin.class).getMqttChannelInstance();

        mqttChannel.registerMqttRetainChannelListener(retainListener);

        devRespBean = DeviceCacheManager.getInstance().getDevRespBean(deviceId);

        keyPair = ECDHEngine.generateKeyPair("secp256r1");
    }

    @Override
    public void getBackupWifiList(IThingDataCallback<BackupWifiListInfo> callback) {
        // The callback is stored before sending so that both the reply listener and the error path
        // in sendMqtt can reach it.
        backupListCallback = callback;

        WifiCommonBean commonBean = new WifiCommonBean();

        commonBean.reqType = "wifiList";

        BaseInfo baseInfo = new BaseInfo();
        baseInfo.devId = devId;
        baseInfo.tId = generateTid();

        commonBean.data = baseInfo;

        sendMqtt(commonBean.reqType, JSONObject.toJSONString(commonBean));
    }

    @Override
    public void getCurrentWifiInfo(IThingDataCallback<CurrentWifiInfoBean> callback) {
        currentInfoCallback = callback;

        WifiCommonBean commonBean = new WifiCommonBean();

        commonBean.reqType = "wifiInfo";

        BaseInfo baseInfo = new BaseInfo();
        baseInfo.devId = devId;
        baseInfo.tId = generateTid();

        commonBean.data = baseInfo;

        sendMqtt(commonBean.reqType, JSONObject.toJSONString(commonBean));
    }

    @Override
    public void onDestroy() {
        // Unregistering stops further replies; clearing the slots means a send error reported
        // later finds no callback.
        if (mqttChannel != null && retainListener != null) {
            mqttChannel.unRegisterMqttRetainChannelListener(retainListener);
        }

        currentInfoCallback = null;
        backupListCallback = null;
        secureCallback = null;
        switchCallback = null;
        backupResultCallback = null;
    }

    public void requestSecure(IThingDataCallback<WifiSecureBean> callback) {
        secureCallback = callback;

        WifiCommonBean commonBean = new WifiCommonBean();
        commonBean.reqType = "wifiSecure";

        WifiSecureBean data = new WifiSecureBean();

        data.devId = devId;
        data.tId = generateTid();
        // Tells the device which curve the public key is on; it must match the curve used for
        // keyPair in the constructor.
        data.curve = "secp256r1";
        data.pubkey = keyPair.ecdhPublicKey;

        commonBean.data = data;

        sendMqtt(commonBean.reqType, JSONObject.toJSONString(commonBean));
    }

    public String generateTid() {
        // A random UUID without dashes, cut to 16 hex characters:
        // 123e4567-e89b-12d3-a456-426614174000 gives 123e4567e89b12d3.
        String tid = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
        pendingTids.add(tid);
        return tid;
    }

    public static void encryptWifiBean(String key, String ownPrivateKey,
                                        String avatarPubKey, String data, NewWifiBean newWifiBean) {
        // ECDH of this side's private key and the peer's public key gives the shared secret that
        // the HMAC below turns into a key.
        byte[] sharedSecret = ECDHEngine.ecdhKey(ownPrivateKey, avatarPubKey);

        String hmac = ECDHEngine.hmacSha256(key.getBytes(), sharedSecret, false);

        // The first 32 hex characters of the HMAC become the AES key, which hexStringToBytes turns
        // into 16 bytes.
        String symmetryKey = hmac.substring(0, 32);

        // The IV is 16 characters taken the same way as a tid, and it is stored in the bean next
        // to the ciphertext.
        String iv = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);

        String encryptData = AESCBCUtil.encrypt(HexUtil.hexStringToBytes(symmetryKey),
                iv, data);

        // A second HMAC, computed from the derived key and the ciphertext, is stored with the data
        // so the ciphertext can be checked.
        String dataHmac = ECDHEngine.hmacSha256(HexUtil.hexStringToBytes(symmetryKey), encryptData.getBytes(), true);

        newWifiBean.iv = iv;

        newWifiBean.data = encryptData;

        newWifiBean.hmac = dataHmac;
    }


    public abstract void onUnknownMessage(String reqType, JSONObject dataJson);

    public void sendMqtt(final String reqType, String json) {
        L.d(TAG, "sendMqtt reqType: " + reqType + " \njson: " + json);

        // The JSON is parsed back into a map because sendDeviceMqttMessage takes a map; the map is
        // then copied into a HashMap.
        Map<String, Object> map = JSON.parseObject(json, new TypeReference<Map<String, Object>>() {
        });

        mqttChannel.sendDeviceMqttMessage(devId, new HashMap<>(map), 22, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // Only send failures are routed here, by reqType; the switch and settings types go
                // to the slots that their own requests fill.
                switch (reqType) {
                    case "wifiList":
                        if (backupListCallback != null) {
                            backupListCallback.onError(errorCode, errorMessage);
                        }
                        break;

                    case "wifiInfo":
                        if (currentInfoCallback != null) {
                            currentInfoCallback.onError(errorCode, errorMessage);
                        }
                        break;

                    case "wifiSecure":
                        if (secureCallback != null) {
                            secureCallback.onError(errorCode, errorMessage);
                        }
                        break;

                    case "wifiSwitchBackup":
                    case "wifiSwitchNew":
                        if (switchCallback != null) {
                            switchCallback.onError(errorCode, errorMessage);
                        }
                        break;

                    case "wifiSettingBackup":
                    case "wifiSettingNew":
                        if (backupResultCallback != null) {
                            backupResultCallback.onError(errorCode, errorMessage);
                        }
                        break;

                }
            }

            @Override
            public void onSuccess() {
                L.i(TAG, "send reqType: " + reqType + " success");
            }
        });
    }

}
