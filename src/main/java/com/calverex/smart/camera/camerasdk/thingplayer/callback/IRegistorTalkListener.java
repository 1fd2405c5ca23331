package com.calverex.smart.camera.camerasdk.thingplayer.callback;

import java.nio.ByteBuffer;

/**
 * Both echo methods carry speaker echo data. The V2 form also gives the valid length, so readers
 * do not depend on the buffer's limit.
 */
public interface IRegistorTalkListener {

    /**
     * @see #receiveSpeakerEchoDataV2(ByteBuffer, int)
     * @param buffer echo buffer data.
     */
    void receiveSpeakerEchoData(ByteBuffer buffer);

    /**
     * This method processes the echo cancel data.
     * @param buffer echo buffer data.
     * @param len the echo data length.
     */
    void receiveSpeakerEchoDataV2(ByteBuffer buffer, int len);

}
