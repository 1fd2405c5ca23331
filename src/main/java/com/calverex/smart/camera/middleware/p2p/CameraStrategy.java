/*
 * Maps a numeric provider code to the camera class that ThingSmartCameraP2PFactory instantiates
 * through reflection.
 */
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.camera.ipccamerasdk.IPCThingP2PCamera;
import com.calverex.smart.camera.ipccamerasdk.IPCThingStationP2PCamera;
import com.calverex.smart.camera.ipccamerasdk.virtual.ThingVirtualCamera;

public final class CameraStrategy {

    private CameraStrategy() {

    }

    /**
     * Codes 2, 3 and 9 return classes referenced directly; codes 1 and 4 load classes by name, so
     * they throw ClassNotFoundException when that class is not on the classpath. Any other code,
     * such as 5, throws RuntimeException.
     */
    public static Class getCamera(int provider) throws ClassNotFoundException {
        Class clz;
        switch (provider) {
            case 2:
                clz = IPCThingP2PCamera.class;
                break;
            case 3:
                clz = IPCThingStationP2PCamera.class;
                break;
            case 4:
                String iotFisheyeP2PCameraCls = "com.calverex.smart.ipc.fisheye.sdk.EapilCameraPlayer";
                clz = Class.forName(iotFisheyeP2PCameraCls);
                break;
            case 1:
                String camerasdk = "com.calverex.smart.camera.camerasdk.IPCTutkP2PCamera";
                clz = Class.forName(camerasdk);
                break;
            case 9:
                clz = ThingVirtualCamera.class;
                break;
            default:
                throw new RuntimeException("provider is not support!!!");
        }
        return clz;
    }
}
