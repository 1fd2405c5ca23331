/*
 * Receives ThingLink messages per device; it is registered through
 * IThingMatterDevice.registerThingLinkMessageListener.
 */
package com.calverex.smart.sdk.api;

/**
 * Told of a ThingLink message from a device (the message type and its JSON payload).
 */
public interface IThingLinkDeviceListener {
    void onReceived(String devId, String type, String payload);
}
