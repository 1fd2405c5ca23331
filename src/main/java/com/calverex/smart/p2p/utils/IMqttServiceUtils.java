/*
 * MQTT-side operations for P2P camera connections: checking connection state, reaching the home
 * camera, registering and unregistering listeners for device messages and 302 signaling, and
 * publishing 302 messages over the LAN or cloud MQTT.
 */
package com.calverex.smart.p2p.utils;

import com.calverex.smart.android.camera.api.IThingHomeCamera;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.sdk.api.IThingGetBeanCallback;

public interface IMqttServiceUtils {

    boolean isMqttConnected();

    IThingHomeCamera getHomeCamera();

    void registerDeviceOnlineListener(IThingGetBeanCallback<MqttMessageBean> callback);

    void unregisterDeviceOnlineListener();

    void registerMqtt302(IThingGetBeanCallback<String> callback);

    void unregisterMqtt302();

    void send302MessageThroughMqtt(boolean isLan,String deviceId, String message);

    void sendMessage(String deviceId, String queue, String message, boolean callback);
}
