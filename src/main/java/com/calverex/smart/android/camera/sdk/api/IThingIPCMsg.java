/*
 * Factory for message features: an alarm message client and a player for message videos, each from
 * its own create method.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;

/**
 * Camera messages: the alarm message list and the player of message videos.
 */
public interface IThingIPCMsg {

    IThingCameraMessage createCameraMessage();

    IThingCloudVideo createVideoMessagePlayer();
}
