package com.calverex.smart.android.mqtt;

import com.calverex.smart.sdk.api.IResultCallback;

/**
 * The app's MQTT connection as the MQTT plugin hands it out: topic subscriptions.
 */
public interface IThingMqttServer {

    /** Subscribes to the topic; the callback (may be null) hears whether it worked. */
    void subscribe(String topic, IResultCallback callback);
}
