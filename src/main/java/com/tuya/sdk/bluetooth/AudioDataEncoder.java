/*
 * Packs the app-side fields of the voice commands into the byte arrays sent to the device, and
 * copies a parsed common-command reply into the public response type. Each encoder depends only on
 * its argument, with concatenation and UTF-8 conversion done through ByteUtils4. A null return
 * means there is nothing to send.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.packet.bean.AudioCommonCommandRep;
import com.tuya.smart.android.ble.api.audio.AudioCommnonResponse;
import com.tuya.smart.android.ble.api.audio.AudioCommonCommand;
import com.tuya.smart.android.ble.api.audio.LEAudioAlarmClockRequest;
import com.tuya.smart.android.ble.api.audio.LEAudioResult;

import java.nio.ByteBuffer;

/** The payloads of the voice (LE audio) commands the app sends; numbers big-endian. */
public final class AudioDataEncoder {

    private AudioDataEncoder() {
    }

    /** Token request (code 52): the token type (1 byte). */
    public static byte[] encodeTokenRequire(int type) {
        // Only the low 8 bits of type are kept, so 257 would be sent as 1.
        return new byte[]{(byte) type};
    }

    /** Token delivery (code 54): MD5 length (1 byte) and MD5, then the token; null when either is missing. */
    public static byte[] encodeToken(String md5Token, String token) {
        if (md5Token == null || token == null) {
            return null;
        }
        byte[] md5 = ByteUtils4.toUtf8Bytes(md5Token);
        // The MD5 text is length-prefixed so the reader can tell where the token starts. The token
        // has no prefix and runs to the end of the payload. The single length byte keeps only the
        // low 8 bits of md5.length.
        return ByteUtils4.concat(ByteUtils4.concat(new byte[]{(byte) md5.length}, md5), ByteUtils4.toUtf8Bytes(token));
    }

    /** Common command (code 55): command type (2 bytes), then its data. */
    public static byte[] encodeCommonCommand(AudioCommonCommand command) {
        // Type 0x0102 becomes 01 02, followed directly by the data bytes.
        return ByteUtils4.concat(ByteUtils4.shortToBytesBigEndianCopy(command.commandType), command.data);
    }

    /** Alarm clock (code 51): alarm id, enabled (1 or 0), hour, minute, repeat days bits; one byte each. */
    public static byte[] encodeAlarmClock(LEAudioAlarmClockRequest request) {
        // Each value is cut to its low byte, so hour 13 and minute 5 go out as 0D 05.
        return new byte[]{(byte) request.alarmId, (byte) (request.enable ? 1 : 0), (byte) request.hour,
                (byte) request.minute, (byte) request.repeatDays};
    }

    /** Recognition result (code 50): result type (1 byte), then the content in UTF-8; null without content. */
    public static byte[] encodeResult(LEAudioResult result) {
        if (result.content == null) {
            return null;
        }
        // The content has no length prefix and fills the rest of the payload after the type byte.
        return ByteUtils4.concat(new byte[]{(byte) result.type}, ByteUtils4.toUtf8Bytes(result.content));
    }

    public static AudioCommnonResponse toCommonResponse(AudioCommonCommandRep rep) {
        // Copies field by field, and data refers to the same array as the reply rather than a
        // copy.
        AudioCommnonResponse response = new AudioCommnonResponse();
        response.commandType = rep.commandType;
        response.status = rep.status;
        response.data = rep.data;
        return response;
    }
}
