/*
 * Lazily creates one process-wide ICameraP2P through CameraStrategy and reflection, caching it in
 * a volatile static field with double-checked locking.
 */
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.utils.chaos.L;

import java.lang.reflect.Constructor;

/**
 *
 * 创建共享 ICameraP2P 对象的工厂类.
 *
 */

public class ThingSmartCameraP2PFactory {

    public static volatile ICameraP2P sharedCamera = null;

    @Deprecated
    public static ICameraP2P generateThingSmartCamera(int provider) {
        // Only the provider of the first successful call matters; later calls with another
        // provider get the same cached object. On failure, for example a class without a public
        // no-arg constructor, the field stays null and the next call retries.
        if(sharedCamera == null) {
            synchronized (ThingSmartCameraP2PFactory.class) {
                if(sharedCamera == null){
                    try {
                        Class clz = CameraStrategy.getCamera(provider);
                        Constructor constructor = clz.getConstructor();
                        sharedCamera = (ICameraP2P) constructor.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.i("ThingSmartCameraP2PFactory", "generateCamera failed, provider: " + provider);
                    }
                }
            }
        }
        return sharedCamera;
    }
}
