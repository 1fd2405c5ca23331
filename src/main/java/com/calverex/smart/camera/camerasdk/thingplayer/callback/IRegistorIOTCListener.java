package com.calverex.smart.camera.camerasdk.thingplayer.callback;

import com.calverex.smart.camera.camerasdk.bean.ThingAudioFrameInfo;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

/**
 * Listener for session status changes, decoded YUV video frames and PCM audio for one device.
 */
public interface IRegistorIOTCListener {

    /**
     * This method will be called when status about device control is changed.
     *
     * @param sessionType type for session handler.
     * @param status connect's status.
     * @param devId device Id
     */
    void onSessionStatusChanged(Object sessionType, int status ,
                                int devId);

    /**
     *
     * This method retrieves the video frame information and data.
     *
     * @param y yuv data y
     * @param u yuv data u
     * @param v yuv data v
     * @param frameInfo frameInfo
     * @param devId device Id
      */
    void receiveFrameYUVData(int frameType,
                             ByteBuffer y, ByteBuffer u, ByteBuffer v,  ThingVideoFrameInfo frameInfo,
                             Object devId);

    /**
     *
     * This method retrieves the audio pcm data from the device.
     *
     * @param sessionType type for session handler.
     * @param pcm pcm data
     * @param frameInfo frameInfo
     * @param devId device Id
     */
    void receivePCMData(int sessionType, ByteBuffer pcm, ThingAudioFrameInfo frameInfo, Object devId) ;

}
