package com.calverex.smart.camera;

import com.calverex.smart.camera.api.ThingCameraEngineInterface;
import com.calverex.smart.camera.v2.CameraEngineImpl;

public class ThingCameraEngine {

    /**
     * 获取 CameraEngine 单例
     *
     * @return {@link ThingCameraEngineInterface}
     */
    public static ThingCameraEngineInterface getInstance() {
        // Creates the engine on first use and stores it in CameraEngineImpl's public static field.
        // Later calls return that stored object as long as the field stays non-null.
        if (CameraEngineImpl.sInstance == null) {
            CameraEngineImpl.sInstance = new CameraEngineImpl();
        }
        return CameraEngineImpl.sInstance;
    }

}
