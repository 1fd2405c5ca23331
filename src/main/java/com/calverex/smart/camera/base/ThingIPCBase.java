/*
 * Lazily creates one shared builder that camera code queries for its logger and log switch.
 */
package com.calverex.smart.camera.base;

import com.calverex.smart.camera.base.api.IBuilder;
import com.calverex.smart.camera.base.impl.CameraBaseBuilder;

public class ThingIPCBase {

    private static volatile IBuilder cameraBuilder;

    public static IBuilder getBuilderInstance() {
        if (cameraBuilder == null) {
            synchronized (ThingIPCBase.class) {
                // Rechecked under the lock so that racing threads create only one builder.
                if (cameraBuilder == null) {
                    cameraBuilder = new CameraBaseBuilder();
                }
            }
        }
        return cameraBuilder;
    }
}
