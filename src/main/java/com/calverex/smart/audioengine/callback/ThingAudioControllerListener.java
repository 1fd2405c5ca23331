package com.calverex.smart.audioengine.callback;

import java.nio.ByteBuffer;

/**
 * Native code delivers each recorded or to-be-played chunk through this listener, keyed by the
 * clientId given to create.
 */
public interface ThingAudioControllerListener {
    /**
     * 回调编码数据
     *
     * @param clientId
     * @param buffer
     * @param length
     */
    public void onRecordAudioRecved(String clientId, ByteBuffer buffer, int length);

    /**
     * 回调要播放的数据
     *
     * @param clientId
     * @param buffer
     * @param length
     */
    public void onGetPlayerAudioData(String clientId, ByteBuffer buffer, int length);
}
