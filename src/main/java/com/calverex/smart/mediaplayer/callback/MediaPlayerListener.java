/*
 * Callbacks through which one player delivers its decoded video and audio frames and its running
 * state.
 */
package com.calverex.smart.mediaplayer.callback;

import com.calverex.smart.mediaplayer.bean.ThingAudioFrameInfo;
import com.calverex.smart.mediaplayer.bean.ThingRunningInfo;
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

/**
 * Receives what one player produces: decoded frames and its running state.
 */
public interface MediaPlayerListener {

    /**
     * Video arrives as three separate plane buffers, Y, U and V, with the frame's size and
     * timestamp in info.
     */
    void onReceiveVideoFrame(ByteBuffer byteBufferY, ByteBuffer byteBufferU, ByteBuffer byteBufferV, ThingVideoFrameInfo info);

    void onReceiveAudioFrame(ByteBuffer byteBuffer, ThingAudioFrameInfo info);

    void onReceiveRunningInfo(ThingRunningInfo info);
}
