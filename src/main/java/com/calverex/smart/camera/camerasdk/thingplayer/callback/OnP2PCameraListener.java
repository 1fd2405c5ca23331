package com.calverex.smart.camera.camerasdk.thingplayer.callback;

import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

/**
 * Listener for peer-to-peer camera events. It carries session status, decoded YUV frames in two
 * forms, raw audio, undecoded frames for MediaCodec and speaker echo data.
 */
public interface OnP2PCameraListener {

    /**
     * This method will be called when status about device control is changed.
     *
     * @param sessionId sessionId of the channel
     * @param status connect's status.
     * @param devId device Id
     */
    void onSessionStatusChanged(Object sessionId, int status, int devId);
    /**
     *
     * This method retrieves the video frame information and data.
     *
     * @param sessionId sessionId of the channel
     * @param y yuv data y
     * @param u yuv data u
     * @param v yuv data v
     * @param frameInfo frameInfo
     * @param devId device Id
     */
    void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo frameInfo, Object devId);

    /**
     * Retrive the audio data frames from the device.
     *
     * @param sessionId sessionId of the channel
     * @param buffer data buffer
     * @param size buffer size
     * @param type sample rate
     * @param bit sample bits
     * @param sound sound channel
     */
    void onReceiveAudioBufferData(int sessionId, int buffer, int size, long type, long bit, long sound);


    /**
     * This method retrieves the video frame information and data.
     *
     * @param sessionId sessionId of the channel
     * @param y yuv data y
     * @param u yuv data u
     * @param v yuv data v
     * @param video_width video width
     * @param video_height video height
     * @param net_delay the network
     * @param pre_frame_no network status
     * @param pre_frame_time network status
     * @param totalBytes network status
     * @param frame_extra extra frame value
     * @param avSession ppcs session
     */
    void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int video_width, int video_height, int net_delay,
                               int pre_frame_no, long pre_frame_time, long totalBytes, long frame_extra, Object avSession);

    /**
     *  调用  Class ThingVCameraBase or Class ThingSmartCamera.startPreviewWithMediaCodec 预览接口，MEDIACODEC硬解，实现该接口能得到解码前的数据
     * @param sessionId
     * @param frameInfo
     * @param frame_data
     * @param nReserve1
     * @param videoPTS
     */
    void receiveFrameDataForMediaCodec(final int sessionId, final byte[] frameInfo, final int nReserve1, int nReserve2, byte[] frame_data,
                                       boolean bIframe, int videoPTS);

    /**
     * Receives the speaker echo data.
     */
    void onReceiveSpeakerEchoData(ByteBuffer buffer, int pcm_len);

}
