package com.calverex.smart.camera.api;

import com.calverex.smart.camera.bean.ThingCameraAudioFrame;
import com.calverex.smart.camera.bean.ThingCameraVideoFrame;

import java.nio.ByteBuffer;

/**
 * Per-session callbacks. sid says which session the data or status belongs to, and status values
 * are the kThingSessionStatus codes in ThingCameraErrCode. Recording data carries no sid.
 */
public interface ThingCameraListener {

    /**
     * 连接状态变化回调
     *
     * @param sid    session id
     * @param status 连接状态
     */
    void onSessionStatusChanged(int sid, int status);

    /**
     * 音频轨数据回调
     *
     * @param sid      session id
     * @param data     音轨数据包
     * @param audioFrame 音轨帧内容 {@link ThingCameraAudioFrame}
     */
    void onAudioFrameRecved(int sid, ByteBuffer data, ThingCameraAudioFrame audioFrame);

    /**
     * 获取录音数据回调
     *
     * @param byteBuffer
     * @param nSampleRate
     * @param nChannel
     */
    void onAudioRecordReceived(ByteBuffer byteBuffer, int nSampleRate, int nChannel);

    /**
     * 视频轨数据回调
     *
     * @param sid              session id
     * @param videoFrameBuffer 视频数据包
     * @param videoFrame       视频帧内容 {@link ThingCameraVideoFrame}
     */
    void onVideoFrameRecved(int sid, ByteBuffer videoFrameBuffer, ByteBuffer sei, ByteBuffer uv, ThingCameraVideoFrame videoFrame);

}
