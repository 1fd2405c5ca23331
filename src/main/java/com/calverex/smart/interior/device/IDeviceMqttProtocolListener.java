/*
 * It has one abstract method, so a lambda can implement it for a given T.
 */
package com.calverex.smart.interior.device;

/** Told of each MQTT message of the protocol type it was registered for, parsed into T. */
public interface IDeviceMqttProtocolListener<T> {
    void onResult(T bean);
}
