/*
 * Connects the P2P SDK to the device plugin's MQTT channel and the home camera, relaying 302
 * signaling messages in both directions and reporting each step to the builder's stat-event sink.
 * Inbound retained-channel messages pass through mqttListener, which forwards only protocols 1 and
 * 303 to the callback stored by registerDeviceOnlineListener. Inbound 302 messages from the cloud
 * MQTT listener and the LAN listener are logged under different keys, then handed to the caller's
 * callback. Outbound text is parsed as JSON and published either by LAN or by MQTT with the
 * device's protocol version and local key, and both the send and its outcome are logged. The
 * callback field is shared between registration and the listener, so registering again replaces
 * the earlier callback.
 */
package com.calverex.smart.p2p.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.camera.api.IThingHomeCamera;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.p2p.HomeCameraHolder;
import com.calverex.smart.p2p.ThingP2PSdk;
import com.calverex.smart.p2p.toolkit.api.IBuilder;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.api.IThingGetBeanCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class P2PMQTTServiceManager implements IMqttServiceUtils {

    private static final String TAG = "MqttServiceUtils";

    /**
     * Protocol numbers that mqttListener lets through to the online callback; any other protocol
     * is logged and dropped.
     */
    public static final int S_PRO_CAMERA_303_COMMAND = 303;
    public static final int S_PRO_CAMERA_1_COMMAND = 1;

    /**
     * Set by registerDeviceOnlineListener and read on each incoming message; while it is null,
     * mqttListener drops even matching protocols. unregisterDeviceOnlineListener does not clear
     * it.
     */
    private IThingGetBeanCallback<MqttMessageBean> callback;


    /**
     * Every stat record in this class goes through here, fetching the builder from ThingP2PSdk on
     * each call.
     */
    private void sendIPCExtraDataLog(Map<String, Object> extras) {
        IBuilder builder = ThingP2PSdk.getP2PBuilder();
        builder.getIStatEvent().sendIPCExtraDataLog(extras);
    }

    private final IThingMqttRetainChannelListener mqttListener = new IThingMqttRetainChannelListener() {
        @Override
        public void onMessageReceived(MqttMessageBean mqttMessageBean) {
            L.i(TAG, "mq Protocol --- " + mqttMessageBean.getProtocol());
            // Example: a message with protocol 303 or 1 reaches the callback, while one with
            // protocol 302 is only logged here.
            if (mqttMessageBean.getProtocol() == S_PRO_CAMERA_1_COMMAND || mqttMessageBean.getProtocol() == S_PRO_CAMERA_303_COMMAND) {
                if (callback != null) {
                    callback.onResult(mqttMessageBean);
                }
            }
        }
    };

    @Override
    public IThingHomeCamera getHomeCamera() {
        return ((HomeCameraHolder.Instance) null).homeCamera;
    }


    /**
     * Returns null when the device plugin or its device list manager is missing, and otherwise
     * whatever getDev returns; a null result makes send302MessageThroughMqtt send nothing.
     */
    private DeviceBean getDeviceBean(String deviceId) {

        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin == null) {
            return null;
        }
        IThingDeviceListManager tuyaDeviceInstance = thingDevicePlugin.getThingSmartDeviceInstance();
        if (tuyaDeviceInstance != null) {
            return tuyaDeviceInstance.getDev(deviceId);
        }
        return null;
    }


    /**
     * Returns null when PluginManager has no device plugin registered.
     */
    private static IThingMqttChannel getMqttChannelInstance(){
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin == null) {
            return null;
        }
        return thingDevicePlugin.getMqttChannelInstance();
    }

    /**
     * Each call builds a separate manager with its own mqttListener and callback, so unregistering
     * through one instance removes only that instance's listener.
     */
    public static IMqttServiceUtils newInstance() {
        return new P2PMQTTServiceManager();
    }

    @Override
    public boolean isMqttConnected() {
        // A missing camera counts as not connected.
        if (getHomeCamera() != null) {
            return getHomeCamera().isMqttRealConnect();
        }
        return false;
    }


    @Override
    public void registerDeviceOnlineListener(IThingGetBeanCallback<MqttMessageBean> callback) {
        // The callback is stored before the listener is registered, so a message delivered right
        // after registration finds it.
        this.callback = callback;
        getMqttChannelInstance().registerMqttRetainChannelListener(mqttListener);
    }


    @Override
    public void registerMqtt302(IThingGetBeanCallback<String> callback) {
        IThingHomeCamera homeCamera = getHomeCamera();
        if (homeCamera != null) {
            // Cloud MQTT path: records receipt under the p2p_3.0 key with the signal text, then
            // forwards the text.
            homeCamera.registerCameraP2P302Listener(new IThingGetBeanCallback() {
                @Override
                public void onResult(Object o) {
                    // The cast expects String payloads from the camera; any other type throws
                    // ClassCastException.
                    String msg = (String) o;
                    L.i("send302MessageThroughMqtt", "onResult: " + msg);
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("p2p_3.0_mqtt_msg_recv", "ok");
                    ext.put("signal", msg);
                    sendIPCExtraDataLog(ext);

                    // This is the method parameter, not the field that mqttListener reads, so 302
                    // delivery does not depend on registerDeviceOnlineListener.
                    if (callback != null) {
                        callback.onResult(msg);
                    }
                }
            });

            // LAN path: same flow, but recorded under the lan_mode key so stats can tell the two
            // sources apart.
            homeCamera.registerHardwareP2P302Listener(new IThingGetBeanCallback() {
                @Override
                public void onResult(Object o) {
                    String msg = (String) o;
                    L.i("send302MessageThroughMqtt", "by lan onResult: " + msg);
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("p2p_3_0_lan_mode_msg_recv", "ok");
                    ext.put("signal", msg);
                    sendIPCExtraDataLog(ext);
                    if (callback != null) {
                        callback.onResult(msg);
                    }
                }
            });

        }

    }

    @Override
    public void send302MessageThroughMqtt(boolean isByLan, String deviceId, String text) {
        IThingHomeCamera homeCamera = getHomeCamera();
        if (homeCamera != null) {
            DeviceBean deviceBean = getDeviceBean(deviceId);
            if (deviceBean != null) {

                L.i("send302MessageThroughMqtt", "is by lan " + isByLan);
                // Parsed once and shared by both branches; malformed text throws here before any
                // stat is sent.
                JSONObject jsonObject = JSON.parseObject(text);

                if (isByLan) {
                    HashMap<String, Object> ext = new HashMap<>();
                    ext.put("p2p_3_0_lan_mode_send", text);
                    sendIPCExtraDataLog(ext);
                    homeCamera.lan302Publish(deviceId, jsonObject, new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                            L.i("send302MessageThroughMqtt", " by lan onError code " + s + " error " + s1);
                            Map<String, Object> ext = new HashMap<>();
                            ext.put("p2p_3_0_lan_mode_send_result", "failure");
                            ext.put("signal", text);
                            ext.put("errCode", s1);
                            sendIPCExtraDataLog(ext);
                        }

                        @Override
                        public void onSuccess() {
                            L.i("send302MessageThroughMqtt", " by lan success 302");
                            Map<String, Object> ext = new HashMap<>();
                            ext.put("p2p_3_0_lan_mode_send_result", "ok");
                            ext.put("signal", text);
                            sendIPCExtraDataLog(ext);
                        }
                    });
                } else {
                    HashMap<String, Object> ext = new HashMap<>();
                    ext.put("p2p_3.0_mqtt_send", text);
                    sendIPCExtraDataLog(ext);
                    // The MQTT publish needs the device's protocol version and local key from the
                    // DeviceBean, which the LAN publish does not take.
                    homeCamera.publish(deviceId, deviceBean.getPv(), deviceBean.getLocalKey(), jsonObject, 302, new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                            // Unlike the LAN branch, failure stores the error text under signal
                            // with no errCode, and success stores an empty signal.
                            L.i("send302MessageThroughMqtt", "onError code " + s + " error " + s1);
                            Map<String, Object> ext = new HashMap<>();
                            ext.put("p2p_3.0_mqtt_result", "failure");
                            ext.put("signal", s1);
                            sendIPCExtraDataLog(ext);

                        }

                        @Override
                        public void onSuccess() {
                            L.i("send302MessageThroughMqtt", " success ");
                            Map<String, Object> ext = new HashMap<>();
                            ext.put("p2p_3.0_mqtt_result", "ok");
                            ext.put("signal", "");
                            sendIPCExtraDataLog(ext);

                        }
                    });
                }
            }
        }
    }

    @Override
    public void sendMessage(String deviceId, String queue, String message, boolean callback) {

    }

    @Override
    public void unregisterDeviceOnlineListener() {
        getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
    }

    @Override
    public void unregisterMqtt302() {
        IThingHomeCamera homeCamera = getHomeCamera();
        if (homeCamera != null) {
            homeCamera.unRegisterCameraP2P302Listener(null);
            homeCamera.unregisterHardwareP2P302Listener(null);
        }
    }
}
