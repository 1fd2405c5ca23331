/*
 * Bridge the camera SDK uses to reach home SDK services: the get methods take no argument, while
 * the new methods create an object for one devId.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.api.IThingHomeCamera;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.api.IThingUser;

/**
 * What the camera SDK takes from the home SDK: device data, devices, the user, MQTT, OTA and
 * gateways.
 */
public interface IThingIPCHomeProxy {

    IThingIPCDevice getDataInstance();

    /**
     * Gives the camera message channel that publish calls and push listeners go through.
     */
    IThingHomeCamera getCameraInstance();

    IThingDevice newDeviceInstance(String devId);

    IThingUser getUserInstance();

    IThingMqttChannel getMqttChannelInstance();

    IThingOta newOTAInstance(String devId);

    IThingGateway newGatewayInstance(String devId);
}
