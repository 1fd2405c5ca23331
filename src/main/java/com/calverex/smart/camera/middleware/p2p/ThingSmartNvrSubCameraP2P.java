/*
 * Adds no behaviour of its own: a distinct type for a channel camera, built with the provider and
 * device id it is given.
 */
package com.calverex.smart.camera.middleware.p2p;

/**
 * The camera of a channel of an NVR (provider 3): the same P2P camera as a stand-alone one, whose
 * camera object (IPCThingStationP2PCamera for provider 3) connects through the NVR's station.
 */
public class ThingSmartNvrSubCameraP2P extends ThingSmartCameraP2P {

    public ThingSmartNvrSubCameraP2P(int provider, String devId) {
        super(provider, devId);
    }
}
