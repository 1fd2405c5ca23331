/*
 * Gives every OnP2PCameraListener call an empty body, so a subclass overrides only what it needs.
 * The call that takes a ThingVideoFrameInfo is the exception: it unpacks the width, height and
 * time stamp and forwards to the twelve-argument frame call. Overriding that one call therefore
 * receives frames from either path.
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

/**
 * An {@link OnP2PCameraListener} whose calls do nothing, so that a listener overrides only the
 * calls it needs; a frame is handed on to the older frame call, its time stamp in seconds.
 */
public abstract class AbsP2pCameraListener implements OnP2PCameraListener {

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int status) {
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo frameInfo, Object camera) {
        // frameInfo must not be null. netDelay, preFrameNo, totalBytes and frameExtra are passed
        // as 0.
        onReceiveFrameYUVData(sessionId, y, u, v, frameInfo.getWidth(), frameInfo.getHeight(), 0, 0, frameInfo.getTimeStamp() / 1000, 0, 0, camera);
    }

    @Override
    public void onReceiveAudioBufferData(int sessionId, int buffer, int size, long type, long bit, long sound) {
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int videoWidth, int videoHeight, int netDelay,
                                      int preFrameNo, long preFrameTime, long totalBytes, long frameExtra, Object camera) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(int sessionId, byte[] frameInfo, int nReserve1, int nReserve2, byte[] frameData,
                                              boolean bIframe, int videoPTS) {
    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer buffer, int pcmLen) {
    }
}
