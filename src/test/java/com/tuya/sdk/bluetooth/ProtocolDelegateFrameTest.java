/*
 * Plays the device side of the protocol-2 and protocol-4 security delegates in memory. deviceSends
 * builds a frame with sequence number and code, encrypts it under the given flag and key and cuts
 * it into 20-byte notifications on service FD50. The recording subclasses keep what the delegates
 * would send, and unpack reassembles and decrypts one such request with a FrameReceiver bound to
 * the delegate. Each test presets the delegate's security fields so both sides derive the same
 * keys, then answers requests one by one until the exchange ends.
 */
package com.tuya.sdk.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calverex.sdk.ble.core.protocol.api.ProtocolRequestDelegate;
import com.calverex.smart.android.ble.connect.request.XRequest;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.tuya.sdk.ble.core.protocol.api.ActionOtaResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.tuya.sdk.ble.core.protocol.api.ConnectActionResponse;
import com.tuya.sdk.ble.core.protocol.entity.BleDps;
import com.tuya.sdk.ble.core.protocol.entity.BleOtaParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectOpt;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The secure protocol delegates (2 and 4) as a device sees them: device frames are encrypted and
 * split as the delegates' own requests are, fed in as notifications, and what the delegates send
 * back is unpacked with their own keys.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolDelegateFrameTest {
    private static final String LOGIN_KEY = "abc123";
    private static final String UUID = "uuid0123456789ab";
    /**
     * The device's random bytes: placed in the device info and set as securityRaw.payload, they
     * enter the seeds of the flag-2 and flag-5 keys.
     */
    private static final byte[] SRAND = {1, 2, 3, 4, 5, 6};

    static class RecordingP4 extends P4SecurityProtocolDelegate {
        final List<XRequest> sent = new ArrayList<>();

        @Override
        public void addXRequest(XRequest request) {
            sent.add(request);
        }
    }

    static class RecordingP2 extends P2SecurityDelegate {
        final List<XRequest> sent = new ArrayList<>();

        @Override
        public void addXRequest(XRequest request) {
            sent.add(request);
        }
    }

    private static ConnectOpt option(int connectType) {
        final ConnectParam param = new ConnectParam();
        param.uuid = UUID;
        param.loginKey = LOGIN_KEY;
        param.devId = "dev1";
        return new ConnectOpt.Builder()
                .setAddress("AA:BB:CC:DD:EE:FF")
                .setConnectType(connectType)
                .setTimeout(30000)
                .setRequestDelegate(new ProtocolRequestDelegate() {
                    @Override
                    public ConnectParam getConnectParam() {
                        return param;
                    }
                })
                .build();
    }

    /**
     * Both sides derive keys through the same CryptoUtils.deriveKey, so a key built here matches
     * the delegate's for the same seed.
     */
    private static byte[] key(byte[] seed) {
        return CryptoUtils.deriveKey(seed);
    }

    /**
     * The flag-5 key: seeded with the login key's UTF-8 bytes followed by SRAND, the same inputs
     * the delegate has once its payload is SRAND.
     */
    private static byte[] key5() {
        return key(ByteUtils4.concat(LOGIN_KEY.getBytes(StandardCharsets.UTF_8), SRAND));
    }

    /** A device frame as the delegate receives it: notifications of at most 20 bytes. */
    private static void deviceSends(AbsProtocolDelegate delegate, int flag, byte[] key, int sn, int code, byte[] data) {
        // The frame is encrypted whole with a fresh IV and split only afterwards, so the delegate
        // must reassemble all packets before it can decrypt; the flag travels with the data and
        // selects the key.
        byte[] frame = CryptoUtils.buildFrame(sn, 0, code, data, data.length);
        byte[] sent = CryptoUtils.encrypt(key, flag, CryptoUtils.generateIv(), frame);
        for (byte[] packet : CommandFactory.buildCommand(2, sent, sent.length, 20)) {
            delegate.onFrameReceived(BleUuids.SERVICE_FD50, BleUuids.DESC_00000002, packet);
        }
    }

    /** A request the delegate sent, packed and read back with the delegate's own keys. */
    private static Ret unpack(AbsProtocolDelegate delegate, XRequest request) {
        // forePlay is called before the packets are read; the last packet completes the frame, so
        // its Ret is the whole message and earlier results are dropped.
        request.forePlay();
        FrameReceiver receiver = new FrameReceiver(delegate);
        Ret ret = null;
        for (byte[] packet : request.getCommand()) {
            ret = receiver.receive(packet);
        }
        assertNotNull(ret);
        return ret;
    }

    private static byte[] deviceInfo() {
        // 53 bytes in big-endian order: bytes 1,2,4,0, two zero bytes, SRAND, bytes 1 and 0, the
        // 32-byte auth key in ASCII, the short 244, a zero byte and a zero int; 4+2+6+2+32+2+1+4 =
        // 53.
        ByteBuffer b = ByteBuffer.allocate(53);
        b.put((byte) 1).put((byte) 2).put((byte) 4).put((byte) 0);
        b.put((byte) 0).put((byte) 0).put(SRAND).put((byte) 1).put((byte) 0);
        b.put("0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII));
        b.putShort((short) 244).put((byte) 0).putInt(0);
        return b.array();
    }

    @Test
    public void protocol2PairsWithTheKeyDerivedFromTheDeviceInfo() {
        RecordingP2 delegate = new RecordingP2();
        delegate.updateConnectOption(option(2));
        byte[] key1 = key("auth".getBytes(StandardCharsets.UTF_8));
        // The device info is encrypted under key1 with flag 1, and the delegate can read it only
        // because securityRaw.mac holds key1 as hex.
        delegate.securityRaw.mac = ByteUtils4.bytesToHex(key1);
        final ConnectRsp[] result = new ConnectRsp[1];
        // Set directly because no connect call runs in this test.
        delegate.connectActionResponse = new ConnectActionResponse() {
            @Override
            public void onSuccess(ConnectRsp rsp) {
                result[0] = rsp;
            }

            @Override
            public void onError(int connectType, int code, String msg) {
                throw new AssertionError("connect failed: " + code + " " + msg);
            }
        };

        // The device info arrives first, sequence number 1 and code 0; reading it makes the
        // delegate send the pair request.
        deviceSends(delegate, 1, key1, 1, 0, deviceInfo());
        Ret pairRequest = unpack(delegate, delegate.sent.get(0));
        assertEquals(1, pairRequest.code);
        assertEquals(2, pairRequest.flag);
        // connect type 2 sends the uuid with a zeroed login key and identity
        assertArrayEquals(ByteUtils4.concat(UUID.getBytes(StandardCharsets.UTF_8), new byte[28]), pairRequest.data);

        // The flag-2 key is derived twice: from the auth key the device info carried, then from
        // that key followed by SRAND; an answer of 0 to code 1 completes pairing.
        byte[] authKey = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        deviceSends(delegate, 2, key(ByteUtils4.concat(key(authKey), SRAND)), 2, 1, new byte[]{0});
        assertTrue(result[0].pairedSuccess);
        // The result keeps the connect type the option was built with.
        assertEquals(2, result[0].connectType);
    }

    @Test
    public void dpReportReachesTheListenerAndIsAcked() {
        RecordingP4 delegate = new RecordingP4();
        delegate.updateConnectOption(option(0));
        // With payload set to SRAND the delegate's flag-5 key equals key5, so the frames below are
        // readable without pairing first.
        delegate.securityRaw.payload = SRAND;
        final List<BleDps> reports = new ArrayList<>();
        delegate.registerDpsReceiveListener(reports::add);

        // Seven head bytes, then dp id 1, type 1, a 2-byte length of 1 and the value 1, read as
        // true.
        byte[] report = {0, 0, 0, 0, 7, 0, 1, /* dp 1 bool */ 1, 1, 0, 1, 1};
        deviceSends(delegate, 5, key5(), 42, 32774, report);

        assertEquals(1, reports.size());
        assertEquals(Boolean.TRUE, reports.get(0).getDpResponseBean().getDps().get("1"));
        Ret ack = unpack(delegate, delegate.sent.get(0));
        assertEquals(32774, ack.code);
        assertEquals(42, ack.ackSn);
        // The ack echoes the report's sequence number as ackSn and its seven head bytes, then 0
        // for success.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 7, 0, 1, 0}, ack.data);
    }

    @Test
    public void unreadableDpReportIsAckedAsFailed() {
        RecordingP2 delegate = new RecordingP2();
        delegate.updateConnectOption(option(0));
        delegate.securityRaw.payload = SRAND;
        final List<BleDps> reports = new ArrayList<>();
        delegate.registerDpsReceiveListener(reports::add);

        // Two bytes under code 32769 cannot be read as a report: nothing reaches the listener and
        // the ack carries 1 instead of 0.
        deviceSends(delegate, 5, key5(), 9, 32769, new byte[]{1, 2});

        assertTrue(reports.isEmpty());
        Ret ack = unpack(delegate, delegate.sent.get(0));
        assertEquals(32769, ack.code);
        assertEquals(9, ack.ackSn);
        assertArrayEquals(new byte[]{1}, ack.data);
    }

    @Test
    public void fileTransferSendsEveryChunkAndEndsWithSuccess() {
        RecordingP4 delegate = new RecordingP4();
        delegate.updateConnectOption(option(0));
        delegate.securityRaw.payload = SRAND;
        // 45 distinct bytes, 100 to 144, so a dropped or repeated chunk changes the collected
        // result.
        byte[] file = new byte[45];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (100 + i);
        }
        FileTransferInfo info = new FileTransferInfo.Builder()
                .setData(file).setFileId(7).setFileIdentifier("voice").setFileVersion(1).setFileType(0).build();
        final List<Integer> progress = new ArrayList<>();
        // Stays false unless onSuccess delivers true.
        final boolean[] done = new boolean[1];
        delegate.sendFileTransfer(info, new ActionProgressResponse<Boolean>() {
            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }

            @Override
            public void onSuccess(Boolean data) {
                done[0] = data;
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError("transfer failed: " + code + " " + error);
            }
        });

        ByteArrayOutputStream received = new ByteArrayOutputStream();
        int sn = 1;
        // Each device answer makes the delegate append its next request to sent, so the loop walks
        // a growing list; the cap of 20 bounds it if the exchange never ends.
        for (int i = 0; i < delegate.sent.size() && i < 20; i++) {
            Ret request = unpack(delegate, delegate.sent.get(i));
            // Every device answer in this exchange starts with these three bytes.
            byte[] head = {0, 0, 7};
            switch (request.code) {
                case 112:
                    // Answer to 112: head, a zero byte, the short 32, a zero int and 16 zero
                    // bytes, 26 in all.
                    deviceSends(delegate, 5, key5(), sn++, 112, ByteBuffer.allocate(26).put(head).put((byte) 0)
                            .putShort((short) 32).putInt(0).put(new byte[16]).array());
                    break;
                case 113:
                    deviceSends(delegate, 5, key5(), sn++, 113, ByteBuffer.allocate(7).put(head).putInt(0).array());
                    break;
                case 114:
                    // Data requests carry 13 header bytes before the chunk; only the chunk is
                    // collected, in arrival order.
                    received.write(request.data, 13, request.data.length - 13);
                    deviceSends(delegate, 5, key5(), sn++, 114, new byte[]{0, 0, 7, 0});
                    break;
                case 115:
                    deviceSends(delegate, 5, key5(), sn++, 115, new byte[]{0, 0, 7, 0});
                    break;
                default:
                    throw new AssertionError("unexpected code " + request.code);
            }
        }

        // Collected chunks equal the file, so every byte went out once and in order, and the last
        // progress reported is 100.
        assertTrue(done[0]);
        assertArrayEquals(file, received.toByteArray());
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    @Test
    public void otaSendsTheWholeFirmwareAndReportsSuccess() {
        RecordingP4 delegate = new RecordingP4();
        delegate.updateConnectOption(option(0));
        delegate.securityRaw.payload = SRAND;
        // Byte i is i, so each position is recognisable in the collected payload.
        byte[] firmware = new byte[50];
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) i;
        }
        BleOtaParam param = new BleOtaParam();
        param.type = 0;
        param.version = 2;
        param.productId = "pid12345";
        param.firmwareData = firmware;
        // Starts at -1 so the check below tells a missing callback from a reported version 0.
        final int[] success = {-1};
        delegate.otaDevice(param, new ActionOtaResponse() {
            @Override
            public void onOtaReady(int version) {
            }

            @Override
            public void onOtaPercent(int percent) {
            }

            @Override
            public void onOtaSuccess(int version) {
                success[0] = version;
            }

            @Override
            public void onOtaError(int code, String msg) {
                throw new AssertionError("ota failed: " + code + " " + msg);
            }
        });

        ByteArrayOutputStream received = new ByteArrayOutputStream();
        int sn = 1;
        for (int i = 0; i < delegate.sent.size() && i < 20; i++) {
            Ret request = unpack(delegate, delegate.sent.get(i));
            switch (request.code) {
                case 12:
                    // Answer to 12 is the bytes 0, 3, 0, 32; 13 gets two zeros and 14 five zeros.
                    deviceSends(delegate, 5, key5(), sn++, 12, new byte[]{0, 3, 0, 32});
                    break;
                case 13:
                    deviceSends(delegate, 5, key5(), sn++, 13, new byte[]{0, 0});
                    break;
                case 14:
                    deviceSends(delegate, 5, key5(), sn++, 14, new byte[]{0, 0, 0, 0, 0});
                    break;
                case 15:
                    // Firmware packets carry a 9-byte header before the data; the data is
                    // collected and acked with 0.
                    received.write(request.data, 9, request.data.length - 9);
                    deviceSends(delegate, 5, key5(), sn++, 15, new byte[]{0});
                    break;
                case 16:
                    deviceSends(delegate, 5, key5(), sn++, 16, new byte[]{0});
                    break;
                default:
                    throw new AssertionError("unexpected code " + request.code);
            }
        }

        // Success comes with version 0, and the collected data rebuilds the firmware exactly.
        assertEquals(0, success[0]);
        assertArrayEquals(firmware, received.toByteArray());
    }
}
