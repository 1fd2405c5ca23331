/*
 * Drives activation of a ZigBee sub device in two modes that share the inherited running flag,
 * timer and notify methods. The old-model entry validates the bean, then, when onDataReady runs,
 * sends a BLE command to the sub device and finishes on its acknowledgement. The new-model entry
 * checks the gateway and listens on the MQTT retain channel. It then asks the gateway over MQTT to
 * whitelist the sub device's MAC and relays the gateway's network info to the sub device over BLE.
 * It finishes when the gateway reports an added sub device whose node id matches that MAC.
 */
package com.tuya.sdk.hardware;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;

import java.util.HashMap;
import java.util.Map;

public class ZigBeeActivator extends ActivatorBase {

    public static final String TAG = "Act_Zigbee";

    /**
     * Selects the branch onDataReady takes: true after changeZigBeeSubToOldModel, false after
     * startActivator, set in each only once its checks have passed.
     */
    public boolean oldModel;

    @Override
    public void changeZigBeeSubToOldModel(MultiModeActivatorBean activatorBean, IResultCallback resultCallback) {
        L.i(TAG, "changeZigBeeSubToOldModel bean:" + JSONObject.toJSONString(activatorBean));

        // running is claimed before any validation, so a second call while one is in progress is
        // refused with 207006 and leaves the stored callback and bean untouched.
        if (!running.compareAndSet(false, true)) {
            L.i(TAG, "changeZigBeeSubToOldModel doing");
            if (resultCallback != null) {
                resultCallback.onError("207006", ErrorMessages.getMessage(207006));
            }
            return;
        }

        this.resultCallback = resultCallback;
        this.setActivatorBean(activatorBean);
        TimeoutManager.getInstance().registerListener(timerKey, timeoutListener);

        // Checks run in the order uuid, address, timeout, and the first failure ends the call:
        // 207003 names an empty field, and 207004 covers a timeout of 0 or less.
        if (PskChecker.isEmpty(activatorBean.uuid)) {
            L.i(TAG, "[checkParam] 'uuid' cannot be empty.");
            notifyError(207003, ErrorMessages.getParamErrorMessage("uuid"));
            return;
        } else if (PskChecker.isEmpty(activatorBean.address)) {
            L.i(TAG, "[checkParam] 'address' cannot be empty.");
            notifyError(207003, ErrorMessages.getParamErrorMessage("address"));
            return;
        } else if (activatorBean.timeout <= 0) {
            L.i(TAG, "[checkParam] invalid 'timeout'.");
            notifyError(207004, ErrorMessages.getMessage(207004));
            return;
        }

        // The guard timer is armed with the bean's timeout only after the bean has passed
        // validation.
        TimeoutManager.getInstance().start(timerKey, new TimeoutManager.Timeout(1004), activatorBean.timeout);

        oldModel = true;

        startTimer();
    }

    @Override
    public void startActivator(MultiModeActivatorBean activatorBean, IMultiModeActivatorListener listener) {
        // 校验网关状态
        if (!isZigBeeGateway(activatorBean.devId)) {
            // Fails with 207024 when the gateway is missing from the device cache or its
            // sub-enable status is not exactly 2.
            L.i(TAG, "[checkParam] zigbee gateway not support");
            notifyError(207024, ErrorMessages.getMessage(207024));
            return;
        }
        TimeoutManager.getInstance().start(timerKey, new TimeoutManager.Timeout(1004), activatorBean.timeout);
        // This listener receives the gateway's protocol 65 and 33 replies for the rest of the run;
        // stopActivator removes it.
        devicePlugin.getMqttChannelInstance().registerMqttRetainChannelListener(retainChannelListener);

        oldModel = false;

        startTimer();
    }


    @Override
    public void onDataReady(Map<String, Object> data) {
        // Old model sends the switch command over BLE channel 1005. New model takes the
        // ZIG_BEE_MAC value as the payload, which both the whitelist request and the later
        // sub-device match rely on.
        if (oldModel) {
            sendOldActivateCommand();
        } else {
            controlState.payload = data.get("ZIG_BEE_MAC");
            sendJoinWhitelist();
        }
    }

    @Override
    public void stopActivator(String devId, boolean isExit) {
        // The base class stops first, then the MQTT listener is removed if devicePlugin is not
        // null.
        super.stopActivator(devId, isExit);
        if (devicePlugin != null) {
            devicePlugin.getMqttChannelInstance().unRegisterMqttRetainChannelListener(retainChannelListener);
        }
    }

    private void sendOldActivateCommand() {
        // Success finishes the run with a null DeviceBean; a BLE failure is passed on with its own
        // code and message.
        bleDevicePlugin.getTuyaBleController().sendChannel(activatorBean.uuid, 1005, null, new OnBleSendChannelListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                L.i(TAG, "sendZigBeeOldActivate onFailure code:" + errorCode + ", msg:" + errorMsg);

                // 子设备激活失败
                notifyError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                L.i(TAG, "sendZigBeeOldActivate onSuccess");
                notifyResult((DeviceBean) null, true);
            }
        });
    }

    /**
     * MQTT 发送zigbee子设备白名单
     */
    private void sendJoinWhitelist() {

        // Returns quietly when the run has already ended before the data arrived.
        if (!running.get()) {
            return;
        }

        // 校验params
        if (controlState.payload == null || PskChecker.isEmpty(controlState.payload.toString())) {
            // A null or empty MAC fails with 207014 before anything is sent.
            notifyError(207014, ErrorMessages.getMessage(207014));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("reqType", "zigbee_join_whitelist");
        params.put("cids", new String[]{controlState.payload.toString()});
        // The MAC goes as a one-element cids array, with a timeout of 30, to the gateway over MQTT
        // protocol 64. The gateway's answer arrives later as protocol 65 in retainChannelListener.
        params.put("timeout", 30);

        devicePlugin.getMqttChannelInstance().sendDeviceMqttMessage(activatorBean.devId, params, 64, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i(TAG, "mqtt send onError protocol:64, reqType:zigbee_join_whitelist, code:" + code + ", error:" + error);

                // A send failure becomes 207011 with the MQTT code as the message. Success only
                // logs, because the outcome comes back through the retain channel.
                notifyError(207011, code);
            }

            @Override
            public void onSuccess() {
                L.i(TAG, "mqtt send onSuccess protocol:64, reqType:zigbee_join_whitelist");
            }
        });
    }

    /**
     * Protocol 65 is accepted only from the gateway this run targets. Protocol 33 is accepted from
     * any sender and is filtered later by the MAC match in handleSubDevAdded.
     */
    public final IThingMqttRetainChannelListener retainChannelListener = new IThingMqttRetainChannelListener() {
        @Override
        public void onMessageReceived(MqttMessageBean messageBean) {
            if (!running.get()) {
                return;
            }

            if (messageBean.getProtocol() == 65 && activatorBean.devId.equals(messageBean.getDataId())) {
                handleNetworkData(messageBean);
            } else if (messageBean.getProtocol() == 33) {
                // 网关：子设备入网回传
                handleSubDevAdded(messageBean);
            }
        }
    };


    /**
     * 处理网关回传的白名单结果与网络信息
     */
    private void handleNetworkData(MqttMessageBean mqttBean) {

        // Messages without data are logged and ignored, as are those with no nested data object or
        // an unknown reqType.
        if (mqttBean.getData() == null) {
            L.i(TAG, "mqtt data is null");
            return;
        }

        if (mqttBean.getData().containsKey("data")) {
            // 校验reqType
            String reqType = mqttBean.getData().getJSONObject("data").getString("reqType");
            if ("zigbee_join_whitelist".equals(reqType)) {
                L.i(TAG, "reqType:zigbee_join_whitelist");
                Integer errCode = mqttBean.getData().getJSONObject("data").getInteger("errCode");
                // Any whitelist reply ends the run with an error: errCode 1 gives 207026, and any
                // other value, including a missing errCode, gives 207025.
                if (errCode != null && errCode == 1) {
                    notifyError(207026, ErrorMessages.getMessage(207026));
                } else {
                    notifyError(207025, ErrorMessages.getMessage(207025));
                }
            } else if ("zigbee_network_info".equals(reqType)) {

                try {
                    // The gateway's network info is copied key by key into a plain map and sent to
                    // the sub device, addressed by activatorBean.uuid, over BLE channel 1004. A
                    // missing info object makes keySet throw, and the catch reports that as
                    // 207015.
                    JSONObject data = mqttBean.getData().getJSONObject("data").getJSONObject("info");


                    Map<String, Object> params = new HashMap<>();
                    for (String key : data.keySet()) {
                        params.put(key, data.get(key));
                    }
                    L.i(TAG, JSONObject.toJSONString(params));

                    bleDevicePlugin.getTuyaBleController().sendChannel(activatorBean.uuid, 1004, params, new OnBleSendChannelListener() {
                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            L.i(TAG, " sendGatewayInfoByBle sendActivatedInfo onFailure code:" + errorCode + ", msg:" + errorMsg);

                            notifyError(errorCode, errorMsg);
                        }

                        @Override
                        public void onSuccess() {
                            // Success only logs; the run finishes when the gateway later reports
                            // the added sub device through protocol 33.
                            L.i(TAG, " sendGatewayInfoByBle sendActivatedInfo onSuccess");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(207015, ErrorMessages.getMessage(207015));
                }

            } else {
                L.i(TAG, "reqType:" + mqttBean.getData().get("reqType"));
            }

        } else {
            L.i(TAG, "reqType:" + mqttBean.getData().get("reqType"));
        }

    }

    /**
     * 处理获取子设备入网信息
     */
    private void handleSubDevAdded(MqttMessageBean mqttBean) {
        L.i(TAG, mqttBean.getData().toJSONString());

        String type = mqttBean.getData().getString("type");
        String devId = mqttBean.getData().getJSONObject("data").getString("devId");

        // Only messages whose type is add are acted on; others are logged and dropped.
        if ("add".equals(type)) {
            devicePlugin.newTuyaDeviceDataCacheManager().getSubDev(mqttBean.getDataId(), devId, new IThingDataCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean result) {
                    if (result != null) {
                        L.i(TAG, "add: " + mqttBean.getDataId() + "; subDevOnline:" + result.getIsOnline());
                    }
                    // The sub device is looked up twice. The first result is only logged with its
                    // online state. The second is accepted only when its node id equals the MAC
                    // sent in the whitelist request, so additions of other devices are ignored.
                    devicePlugin.newTuyaDeviceDataCacheManager().getSubDev(mqttBean.getDataId(), devId, new IThingDataCallback<DeviceBean>() {
                        @Override
                        public void onSuccess(DeviceBean result) {
                            if (result != null && controlState != null && controlState.payload != null && controlState.payload.equals(result.getNodeId())) {
                                ZigBeeActivator.this.notifyResult(result, true);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // A lookup failure ends the run as 207011, with the cache's error code
                            // as the message.
                            notifyError(207011, errorCode);
                        }
                    });
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    notifyError(207011, errorCode);
                }
            });


        }
    }

    private boolean isZigBeeGateway(String devId) {
        // Reads the gateway from the device list cache and returns true only when its ZigBee BLE
        // sub-enable status is exactly 2.
        DeviceBean deviceBean = devicePlugin.getDevListCacheManager().getDev(devId);
        if (deviceBean == null) {
            L.w(TAG, "gateway's data is null.");
            return false;
        }
        return deviceBean.getZigBeeBleSubEnableStatus() == 2;
    }
}
