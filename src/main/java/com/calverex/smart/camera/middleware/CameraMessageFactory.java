/*
 * Implements IThingIPCMsg. Each call hands back a new CameraMessageManager or VideoMessagePlayer,
 * and nothing is cached between calls.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.camera.sdk.api.IThingCameraMessage;
import com.calverex.smart.android.camera.sdk.api.IThingIPCMsg;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;

public final class CameraMessageFactory implements IThingIPCMsg {
    @Override
    public final IThingCameraMessage createCameraMessage() {
        return new CameraMessageManager();
    }

    @Override
    public final IThingCloudVideo createVideoMessagePlayer() {
        return new VideoMessagePlayer();
    }
}
