/*
 * Joins notification packets into one sent frame and then decodes it. receive keeps per-instance
 * state under its lock (the joining buffer, expectedLength and nextIndex): packet 0 opens a new
 * buffer, and every later packet must carry the next index. Once enough bytes have arrived, decode
 * strips the security flag and IV and decrypts with the key keySource gives for that flag. It then
 * checks the header length and the CRC, and newReps picks the reply object that parses the data
 * into a Ret.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.packet.bean.AudioAlarmClockRep;
import com.tuya.sdk.ble.core.packet.bean.AudioCommonCommandRep;
import com.tuya.sdk.ble.core.packet.bean.AudioControlCmd;
import com.tuya.sdk.ble.core.packet.bean.AudioData;
import com.tuya.sdk.ble.core.packet.bean.AudioResultRep;
import com.tuya.sdk.ble.core.packet.bean.AudioTokenReportData;
import com.tuya.sdk.ble.core.packet.bean.AudioTokenRequireRep;
import com.tuya.sdk.ble.core.packet.bean.BigDataSyncRep;
import com.tuya.sdk.ble.core.packet.bean.BondStateRep;
import com.tuya.sdk.ble.core.packet.bean.DataTransferRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceNetStatusRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceStatusSendRep;
import com.tuya.sdk.ble.core.packet.bean.DpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.DpsSendRep;
import com.tuya.sdk.ble.core.packet.bean.ExpandDeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.FileTransferDataRep;
import com.tuya.sdk.ble.core.packet.bean.FileTransferInfoRep;
import com.tuya.sdk.ble.core.packet.bean.FileTransferOffsetRep;
import com.tuya.sdk.ble.core.packet.bean.GetDevDataRep;
import com.tuya.sdk.ble.core.packet.bean.GetSummerTimeRep;
import com.tuya.sdk.ble.core.packet.bean.IOTDataGetRep;
import com.tuya.sdk.ble.core.packet.bean.LinkStatusRep;
import com.tuya.sdk.ble.core.packet.bean.OTAFileRep;
import com.tuya.sdk.ble.core.packet.bean.OTAOffsetRep;
import com.tuya.sdk.ble.core.packet.bean.OTAResultRep;
import com.tuya.sdk.ble.core.packet.bean.OTASendRep;
import com.tuya.sdk.ble.core.packet.bean.OTAStartRep;
import com.tuya.sdk.ble.core.packet.bean.PairRep;
import com.tuya.sdk.ble.core.packet.bean.Reps;
import com.tuya.sdk.ble.core.packet.bean.ResetRep;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.packet.bean.SecurityAuth1Rep;
import com.tuya.sdk.ble.core.packet.bean.SecurityAuth2Rep;
import com.tuya.sdk.ble.core.packet.bean.SecurityAuth3Rep;
import com.tuya.sdk.ble.core.packet.bean.SendAppDataRep;
import com.tuya.sdk.ble.core.packet.bean.SendDevActivateInfoRep;
import com.tuya.sdk.ble.core.packet.bean.SendExpandActivateInfoRep;
import com.tuya.sdk.ble.core.packet.bean.SendIOTDataRep;
import com.tuya.sdk.ble.core.packet.bean.SendWiFiInfoRep;
import com.tuya.sdk.ble.core.packet.bean.SimpleRep;
import com.tuya.sdk.ble.core.packet.bean.StatusDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.StatusTimeDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.Time1ReqRep;
import com.tuya.sdk.ble.core.packet.bean.Time2ReqRep;
import com.tuya.sdk.ble.core.packet.bean.TimeDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.UnbindRep;
import com.tuya.sdk.ble.core.packet.bean.WeatherGetRep;
import com.tuya.sdk.ble.core.packet.bean.WeatherOfSpecifiedLocation;
import com.tuya.sdk.ble.core.packet.bean.WiFiConfigResultRep;
import com.tuya.sdk.ble.core.packet.bean.WiFiDevInfoRep;
import com.calverex.smart.android.common.utils.L;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Reads the notifications of the secure protocols (2 and 4) back into frames: joins the GATT
 * packets that CommandFactory's layout splits a frame into, takes the security flag and IV off,
 * decrypts with the delegate's key for that flag (CryptoUtils.encrypt the other way), checks the
 * frame's CRC and parses its data into the reply type of its code.
 */
public class FrameReceiver {
    public static final String TAG = "tyble_FrameReceiver";

    /**
     * Supplies the decryption key for each non-zero security flag seen in decode.
     */
    public final AbsProtocolDelegate keySource;
    /**
     * Bytes gathered so far for the frame in progress. It is null when no frame is open, and then
     * every packet except index 0 is dropped.
     */
    private ByteArrayOutputStream joining;
    /**
     * Total frame length taken from packet 0's header; any bytes beyond it are cut off at the end.
     */
    private int expectedLength;
    /**
     * Index the next packet must carry; a gap or a repeat abandons the frame.
     */
    private int nextIndex;

    public FrameReceiver(AbsProtocolDelegate keySource) {
        this.keySource = keySource;
    }

    /** One notification; the decoded frame once its last packet arrived, else null. */
    public synchronized Ret receive(byte[] packet) {
        if (packet == null || packet.length == 0) {
            return null;
        }
        // A one-element array lets readVarint move the read position in place across calls.
        int[] pos = {0};
        int index = readVarint(packet, pos);
        // After its index, packet 0 carries the frame length as a varint and then one protocol
        // byte, which is skipped. For example, header bytes 00 1E xx mean index 0 and length 30,
        // and the data starts at position 3.
        if (index == 0) {
            expectedLength = readVarint(packet, pos);
            pos[0]++; // protocol type nibble
            // Opening a new buffer on index 0 discards any unfinished frame, so a restarted
            // transfer never mixes with the old one.
            joining = new ByteArrayOutputStream();
            nextIndex = 0;
        }
        // The packet is dropped, and the frame with it, when no frame is open, when the index
        // skips or repeats, or when packet 0 ended inside its header (pos past the end). The
        // sender must then start again from index 0.
        if (joining == null || index != nextIndex || pos[0] > packet.length) {
            L.e(TAG, "packet " + index + " out of order, dropped");
            joining = null;
            return null;
        }
        nextIndex++;
        // Everything after the header is frame data: packet 0 contributes its bytes after index,
        // length and protocol byte, and later packets contribute all but their index varint.
        joining.write(packet, pos[0], packet.length - pos[0]);
        // A frame of length 0 completes on packet 0, and decode then returns null for the empty
        // array.
        if (joining.size() < expectedLength) {
            return null;
        }
        // Keeps exactly expectedLength bytes; for example, 35 gathered bytes with a length of 30
        // keep the first 30. The buffer is cleared before decoding, so the next packet 0 starts
        // fresh even when decode fails.
        byte[] whole = Arrays.copyOf(joining.toByteArray(), expectedLength);
        joining = null;
        return decode(whole);
    }

    /** The same as receive. */
    public Ret parse(byte[] packet) {
        return receive(packet);
    }

    /** A whole sent frame (flag, IV, cipher); null when it can't be decrypted or its CRC fails. */
    public Ret decode(byte[] sent) {
        // Empty input has no flag byte.
        if (sent.length < 1) {
            return null;
        }
        int flag = sent[0] & 0xff;
        byte[] frame;
        // Flag 0 means the rest of the bytes are the plain frame, with no IV.
        if (flag == 0) {
            frame = Arrays.copyOfRange(sent, 1, sent.length);
        } else {
            // A non-zero flag needs the flag byte plus a 16-byte IV before any cipher text.
            if (sent.length < 17) {
                return null;
            }
            byte[] iv = Arrays.copyOfRange(sent, 1, 17);
            // The key is looked up per flag, so frames with different flags can use different
            // keys. A null result from decryption is handled by the check below.
            frame = PayloadDecryptor.decrypt(keySource.getSecretKey(flag), iv, Arrays.copyOfRange(sent, 17, sent.length));
        }
        // 14 bytes is the smallest possible frame: 12 header bytes plus a 2-byte CRC with no data.
        if (frame == null || frame.length < 14) {
            L.e(TAG, "frame with security flag " + flag + " can't be decrypted");
            return null;
        }
        // The header is read big-endian, which is ByteBuffer's default: a 4-byte sn, a 4-byte
        // ackSn, then a 2-byte code and a 2-byte data length, both taken as unsigned.
        ByteBuffer buffer = ByteBuffer.wrap(frame);
        int sn = buffer.getInt();
        int ackSn = buffer.getInt();
        int code = buffer.getShort() & 0xffff;
        int len = buffer.getShort() & 0xffff;
        // Rejects a length field that reaches past the decrypted bytes; for example, a 20-byte
        // frame allows len up to 6 (12 + 6 + 2 = 20). Bytes after the CRC are ignored.
        if (12 + len + 2 > frame.length) {
            return null;
        }
        byte[] data = Arrays.copyOfRange(frame, 12, 12 + len);
        // The CRC follows the data, high byte first, and is compared with CryptoUtils.crc16 taken
        // over the frame up to 12 + len, header included.
        int crc = ((frame[12 + len] & 0xff) << 8) | (frame[13 + len] & 0xff);
        if (crc != CryptoUtils.crc16(frame, 12 + len)) {
            L.e(TAG, "frame code " + code + " fails its CRC");
            return null;
        }
        // The reply object is chosen by code and fills itself from data. The Ret keeps the raw
        // data, the parsed reply and the security flag together.
        Reps reps = newReps(code);
        reps.parseRep(data);
        return new Ret(sn, ackSn, code, flag, data, reps);
    }

    /** The reply type of a frame code; a plain Reps (never successful) for codes with none. */
    public static Reps newReps(int code) {
        // Several codes share one reply type; for example, 2 and 39 both give DpsSendRep. Codes
        // from 32769 up have the top bit of the 16-bit code set. An unknown code still gets a
        // plain Reps, which parses the data.
        switch (code) {
            case 0: return new DeviceInfoRep();
            case 1: return new PairRep();
            case 2: case 39: return new DpsSendRep();
            case 3: return new DeviceStatusSendRep();
            case 5: return new UnbindRep();
            case 6: return new ResetRep();
            case 11: return new BigDataSyncRep();
            case 12: return new OTAStartRep();
            case 13: return new OTAFileRep();
            case 14: return new OTAOffsetRep();
            case 15: return new OTASendRep();
            case 16: return new OTAResultRep();
            case 21: return new SecurityAuth1Rep();
            case 22: return new SecurityAuth2Rep();
            case 23: return new SecurityAuth3Rep();
            case 26: return new WiFiDevInfoRep();
            case 27: return new SendDevActivateInfoRep();
            case 28: case 33: return new SendWiFiInfoRep();
            case 30: return new DeviceNetStatusRep();
            case 34: return new WiFiConfigResultRep();
            case 35: return new DataTransferRep();
            case 48: return new AudioControlCmd();
            case 49: return new AudioData();
            case 50: case 54: return new AudioResultRep();
            case 51: return new AudioAlarmClockRep();
            case 52: return new AudioTokenRequireRep();
            case 53: return new AudioTokenReportData();
            case 55: return new AudioCommonCommandRep();
            case 64: case 65: return new SimpleRep();
            case 80: return new ExpandDeviceInfoRep();
            case 81: return new SendExpandActivateInfoRep();
            case 96: return new BondStateRep();
            case 112: return new FileTransferInfoRep();
            case 113: return new FileTransferOffsetRep();
            case 114: case 115: return new FileTransferDataRep();
            case 32769: case 32774: return new DpsReportRep();
            case 32771: case 32775: return new TimeDpsReportRep();
            case 32772: return new StatusDpsReportRep();
            case 32773: return new StatusTimeDpsReportRep();
            case 32785: return new Time1ReqRep();
            case 32786: return new Time2ReqRep();
            case 32788: return new GetSummerTimeRep();
            case 32789: return new WeatherGetRep();
            case 32791: return new WeatherOfSpecifiedLocation();
            case 32793: return new IOTDataGetRep();
            case 32794: return new SendIOTDataRep();
            case 32795: return new SendAppDataRep();
            case 32796: return new GetDevDataRep();
            case 32797: return new LinkStatusRep();
            default: return new Reps();
        }
    }

    /**
     * Reads a base-128 varint, least significant group first: each byte gives its low 7 bits, and
     * a set high bit means another byte follows. For example, 0x96 0x01 gives 22 + (1 << 7) = 150.
     * At the end of the array it stops without error and returns the bits read so far.
     */
    private static int readVarint(byte[] bytes, int[] pos) {
        int value = 0;
        int shift = 0;
        while (pos[0] < bytes.length) {
            int b = bytes[pos[0]++] & 0xff;
            value |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
            shift += 7;
        }
        return value;
    }
}
