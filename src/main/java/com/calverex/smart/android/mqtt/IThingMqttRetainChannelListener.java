/*
 * A one-method callback that receives each parsed MqttMessageBean.
 */
package com.calverex.smart.android.mqtt;

/**
 * Gets every device MQTT message while it is registered on an {@link IThingMqttChannel}.
 */
public interface IThingMqttRetainChannelListener {
    void onMessageReceived(MqttMessageBean messageBean);
}
