/*
 * Gives virtual devices their own camera type, while every behaviour, including construction,
 * comes unchanged from IPCThingP2PCamera.
 */
package com.calverex.smart.camera.ipccamerasdk.virtual;

import com.calverex.smart.camera.ipccamerasdk.IPCThingP2PCamera;

/**
 * The camera of a virtual device (provider 9): a device that the cloud makes up for a try-out. It
 * has no P2P peer of its own kind and runs as a standard P2P camera over the camera library.
 */
public class ThingVirtualCamera extends IPCThingP2PCamera {

    public ThingVirtualCamera() {
        super();
    }
}
