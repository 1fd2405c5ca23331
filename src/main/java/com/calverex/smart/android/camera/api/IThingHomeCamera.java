/*
 * Camera messaging contract. publish sends one message to a device with a protocol number, and
 * lan302Publish sends a 302 message over the local network. Each incoming kind has its own
 * register call, and all but the push listener have a matching unregister that takes the same
 * callback instance.
 */
package com.calverex.smart.android.camera.api;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.api.bean.CameraPushDataBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGetBeanCallback;

/**
 * The camera's message channel (MQTT and LAN): publishes camera protocol messages to a device and
 * hands incoming ones (302 P2P signalling, 308 doorbell events, 43 pushes) to the listeners.
 */
public interface IThingHomeCamera {

    /**
     * Lets callers check the MQTT link before they publish.
     */
    boolean isMqttRealConnect();

    /**
     * The caller supplies devId, pv and localKey on every call; protocol picks the message kind,
     * such as 302 or 308.
     */
    void publish(String devId, String pv, String localKey, JSONObject message, int protocol, IResultCallback callback);

    void lan302Publish(String devId, JSONObject message, IResultCallback callback);

    void registerCameraP2P302Listener(IThingGetBeanCallback<String> callback);

    void unRegisterCameraP2P302Listener(IThingGetBeanCallback<String> callback);

    /**
     * A second, separate set of 302 listeners alongside the camera P2P one.
     */
    void registerHardwareP2P302Listener(IThingGetBeanCallback<String> callback);

    void unregisterHardwareP2P302Listener(IThingGetBeanCallback<String> callback);

    void registerCamera308Listener(IThingGetBeanCallback<String> callback);

    void unRegisterCamera308Listener(IThingGetBeanCallback<String> callback);

    /**
     * Has no unregister counterpart here, unlike the other listener kinds.
     */
    void registerCameraPushListener(IThingGetBeanCallback<CameraPushDataBean> callback);

    /** Publishes raw data on an MQTT topic (the wake-up of a sleeping battery doorbell). */
    void publishWirelessWake(String topic, byte[] data);
}
