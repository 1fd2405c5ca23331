/*
 * Declares the device messaging channel. Callers register and unregister listeners for incoming
 * device messages, and send a map of data to one device under a numeric protocol, with the outcome
 * reported to an IResultCallback.
 */
package com.calverex.smart.android.mqtt;

import com.calverex.smart.sdk.api.IResultCallback;

import java.util.Map;

/**
 * The MQTT channel between the app and the devices through the cloud.
 */
public interface IThingMqttChannel {

    void registerMqttRetainChannelListener(IThingMqttRetainChannelListener listener);

    void unRegisterMqttRetainChannelListener(IThingMqttRetainChannelListener listener);

    /** Sends data to the device devId as a message of the given protocol number. */
    void sendDeviceMqttMessage(String devId, Map<String, Object> data, int protocol, IResultCallback callback);
}
