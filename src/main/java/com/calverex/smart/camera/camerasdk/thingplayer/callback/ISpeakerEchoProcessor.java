package com.calverex.smart.camera.camerasdk.thingplayer.callback;

import java.nio.ByteBuffer;

/**
 * Receives speaker echo data for echo cancellation. Only the first len bytes of the buffer are
 * valid.
 */
public interface ISpeakerEchoProcessor {
    /**
     * This method processes the echo cancel data.
     * @param buffer echo buffer data.
     * @param len the echo data length.
     */
    void receiveSpeakerEchoData(ByteBuffer buffer, int len);
}
