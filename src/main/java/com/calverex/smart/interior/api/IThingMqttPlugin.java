/*
 * getMqttServerInstance is the only entry point the module offers through this interface.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.android.mqtt.IThingMqttServer;

/**
 * The MQTT module as PluginManager holds it.
 */
public interface IThingMqttPlugin {
    IThingMqttServer getMqttServerInstance();
}
