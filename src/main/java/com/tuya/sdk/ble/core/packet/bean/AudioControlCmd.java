/*
 * Decodes a voice control command into version, cmd and a content object whose class follows the
 * command byte, with the dialog id set on each.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.nio.ByteBuffer;

/**
 * A voice control command from the device (code 48): version (1 byte), command (1), dialog id (4,
 * big-endian), then by command: 1 start speech: audio format (1), profile (1), suppress earcon
 * (1), play voice (1), max packet size (2); 2 provide speech: audio format (1), profile (1);
 * 3 endpoint and 4 stop: nothing more.
 */
public class AudioControlCmd extends Reps {
    public int version;
    public int cmd;
    public AudioControlData contentData;

    @Override
    public void parseRep(byte[] rep) {
        // Six bytes cover version, command and dialog id; the extra fields of commands 1 and 2 are
        // not checked here but by the buffer while reading.
        if (rep == null || rep.length < 6) {
            success = false;
            return;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(rep);
            version = buffer.get() & 0xff;
            cmd = buffer.get() & 0xff;
            int dialogId = buffer.getInt();
            if (cmd == 1) {
                AudioControlStartSpeech start = new AudioControlStartSpeech();
                start.setAudioFormat(buffer.get() & 0xff);
                start.setAudioProfile(buffer.get() & 0xff);
                start.setSuppressEarcon(buffer.get() == 1);
                start.setPlayVoice(buffer.get() == 1);
                start.setMaxSize(buffer.getShort() & 0xffff);
                contentData = start;
            } else if (cmd == 2) {
                AudioControlProvideSpeech provide = new AudioControlProvideSpeech();
                provide.setAudioFormat(buffer.get() & 0xff);
                provide.setAudioProfile(buffer.get() & 0xff);
                contentData = provide;
            } else {
                contentData = new AudioControlData();
            }
            contentData.setDialogId(dialogId);
            success = true;
        } catch (RuntimeException e) {
            success = false;
        }
    }
}
