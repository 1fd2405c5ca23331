/*
 * Adds a hook to the retained-channel listener that sees each message first and can claim it.
 */
package com.calverex.smart.android.mqtt;

/**
 * A retained-channel listener that may also intercept a message: onMessageIntercept returning
 * true keeps the message from the other listeners.
 */
public interface IThingMqttInterceptListener extends IThingMqttRetainChannelListener {
    /**
     * Returning false lets the message go on to the other listeners.
     */
    boolean onMessageIntercept(MqttMessageBean messageBean);
}
