// Stand-in for a BLE device of the app (breast pump, socks, warmer, sleep monitor), which is not
// rebuilt: it advertises as the SDK's scan parser (BleAdvParser) expects, offers the SDK's GATT
// service (write characteristic 2B11, notify characteristic 2B10 under service 1910), reassembles
// the packets the SDK writes (BlePacketUtil's framing), keeps the data points it is sent and
// reports them back (asked for all, it reports each in a frame of its own); a data point it
// changes by itself (changeDp) it reports over its link. Given a login key and an auth key it also speaks the secure protocol of the
// SDK's protocol delegates (P2SecurityDelegate) on the same characteristics: a frame of security
// flag, IV and AES-128-CBC cipher of sn, ack sn, code, length, data and CRC-16/MODBUS, which it
// decrypts with its own key for the flag and answers (device info, pairing, dp send and query,
// dp reports); and so on the protocol 4 service (FD50, write 00000001, notify 00000002) as
// P4SecurityProtocolDelegate does (v4 dp send 39, dp reports 32774). Over either it takes a
// firmware upgrade (codes 12 to 16: start, file info, offset, data, end): it keeps the bytes it is
// sent and accepts the end only when their length and MD5 match the file info. It has no Android
// dependency: StandInBleDeviceShadowBinder (tests) puts it behind Robolectric's Bluetooth shadows.
// The cloud learns its login key when it is made (ActivatorCloudApis.madeWithLoginKey), so the
// local key of its binding from the app starts with it.
// A kind of device built on it (StandInBleGateway) adds its own keys (key) and answers further
// codes (answerOther); the socks (StandInSock) answer data points they are sent (took).
package com.calverex.smart.ble.standin;

import com.tuya.smart.android.demo.cloud.ActivatorCloudApis;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInBleDevice {

    public static final UUID SERVICE = UUID.fromString("00001910-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHAR = UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHAR = UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");
    /** The service of the secure protocol 4, with its write and notify characteristics. */
    public static final UUID V4_SERVICE = UUID.fromString("0000fd50-0000-1000-8000-00805f9b34fb");
    public static final UUID V4_WRITE_CHAR = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");
    public static final UUID V4_NOTIFY_CHAR = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");

    /** Manufacturer id of the plain advertisement with a product key (bit 7 of its low byte set). */
    public static final int COMPANY_ID = 22914;
    /** 16-bit service uuid that the scan parser requires next to the plain advertisement. */
    public static final int SERVICE_UUID16 = 418;

    private final String mac;
    private final String productKey;
    private final String uuid;
    private final Map<Integer, byte[]> dps = new LinkedHashMap<>();
    private final Map<Integer, Integer> dpTypes = new LinkedHashMap<>();
    private final List<byte[]> received = new ArrayList<>();
    private final String loginKey;
    private final String authKey;
    private final SecureRandom random = new SecureRandom();
    /** Its random of this connection, sent in the device info; null before. */
    private byte[] srand;
    private int frameSn;
    private int reportSn;
    /** The firmware of the upgrade going on: its announced length and MD5, the bytes received. */
    private int otaLength;
    private byte[] otaMd5;
    private ByteArrayOutputStream otaReceived = new ByteArrayOutputStream();
    private byte[] firmware;

    private ByteArrayOutputStream assembling;
    private int expectedLength;
    private int command;

    /**
     * @param mac        the address it is found and connected at
     * @param productKey 8 ASCII characters
     * @param uuid       16 ASCII letters or digits (the device uuid of its DeviceBean)
     */
    public StandInBleDevice(String mac, String productKey, String uuid) {
        this(mac, productKey, uuid, null, null);
    }

    /**
     * A device that also speaks the secure protocol.
     *
     * @param loginKey the key the app pairs with (its controller bean's login key)
     * @param authKey  32 ASCII characters, the auth key it tells in its device info
     */
    public StandInBleDevice(String mac, String productKey, String uuid, String loginKey, String authKey) {
        if (productKey.length() != 8 || uuid.length() != 16 || (authKey != null && authKey.length() != 32)) {
            throw new IllegalArgumentException("product key must have 8 characters, uuid 16 and auth key 32");
        }
        this.mac = mac;
        this.productKey = productKey;
        this.uuid = uuid;
        this.loginKey = loginKey;
        this.authKey = authKey;
        if (loginKey != null) {
            ActivatorCloudApis.madeWithLoginKey(uuid, loginKey);
        }
    }

    public String getMac() {
        return mac;
    }

    public String getUuid() {
        return uuid;
    }

    public String getProductKey() {
        return productKey;
    }

    /** The raw scan record it advertises: flags, its 16-bit service uuid and the manufacturer data. */
    public byte[] scanRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(3);
        out.write(0x02);
        out.write((SERVICE_UUID16 >> 8) & 0xff);
        out.write(SERVICE_UUID16 & 0xff);
        byte[] pk = productKey.getBytes(StandardCharsets.US_ASCII);
        byte[] id = uuid.getBytes(StandardCharsets.US_ASCII);
        out.write(1 + 2 + pk.length + id.length);
        out.write(0xFF);
        out.write(COMPANY_ID & 0xff);
        out.write((COMPANY_ID >> 8) & 0xff);
        out.write(pk, 0, pk.length);
        out.write(id, 0, id.length);
        return out.toByteArray();
    }

    /** The data points it holds now (dp id to value bytes). */
    public synchronized Map<Integer, byte[]> getDps() {
        return new LinkedHashMap<>(dps);
    }

    /** Whole commands it has received (their payloads), oldest first. */
    public synchronized List<byte[]> getReceived() {
        return new ArrayList<>(received);
    }

    /** The firmware of the last upgrade that ended with matching length and MD5; null before. */
    public synchronized byte[] getFirmware() {
        return firmware;
    }

    /** Sets a data point on the device itself (a button press); report() then sends it. */
    public synchronized void setDp(int dpId, int type, byte[] value) {
        dps.put(dpId, value);
        dpTypes.put(dpId, type);
    }

    /** Where it sends the notifications of what it reports by itself (the link to the app). */
    public interface Link {
        void notify(byte[] packet);
    }

    private Link link;

    /** Set by what links it to the app; null when not linked. */
    public synchronized void setLink(Link link) {
        this.link = link;
    }

    /** Sets a data point on the device itself (a reading, a button press) and reports it over its link. */
    public synchronized void changeDp(int dpId, int type, byte[] value) {
        setDp(dpId, type, value);
        if (link != null) {
            for (byte[] packet : split(2, report(java.util.Collections.singletonList(dpId)), 20)) {
                link.notify(packet);
            }
        }
    }

    /**
     * One packet written to WRITE_CHAR or V4_WRITE_CHAR. Returns the notifications it answers with
     * (on NOTIFY_CHAR, or V4_NOTIFY_CHAR for V4_WRITE_CHAR): none until a whole command has
     * arrived, then the packets of its reports of the data points it took (a query: all), or its
     * answers to a secure frame (protocol 4 for V4_WRITE_CHAR).
     */
    public synchronized List<byte[]> onWrite(UUID characteristic, byte[] packet) {
        int[] pos = {0};
        int index = readVarint(packet, pos);
        if (index == 0) {
            expectedLength = readVarint(packet, pos);
            command = (packet[pos[0]++] & 0xff) >> 4;
            assembling = new ByteArrayOutputStream();
        }
        if (assembling == null) {
            return new ArrayList<>();
        }
        assembling.write(packet, pos[0], packet.length - pos[0]);
        if (assembling.size() < expectedLength) {
            return new ArrayList<>();
        }
        byte[] payload = assembling.toByteArray();
        assembling = null;
        boolean v4 = V4_WRITE_CHAR.equals(characteristic);
        if (v4 || isSecureFrame(payload)) {
            return answerSecure(payload, v4);
        }
        received.add(payload);
        // it reports the dps it took, under the command it got; asked with an empty command (a
        // query), it tells all it holds, each in a frame of its own
        List<Integer> ids = applyDps(payload, 0, 1);
        if (payload.length > 0) {
            return split(command, report(ids), 20);
        }
        List<byte[]> out = new ArrayList<>();
        for (Integer id : dps.keySet()) {
            out.addAll(split(command, report(java.util.Collections.singletonList(id)), 20));
        }
        return out;
    }

    /** All data points as id, type, length, value. */
    public synchronized byte[] report() {
        return report(dps.keySet());
    }

    /** The data points of these ids as id, type, length, value. */
    private byte[] report(java.util.Collection<Integer> ids) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Integer id : ids) {
            byte[] value = dps.get(id);
            Integer type = dpTypes.get(id);
            out.write(id);
            out.write(type == null ? 0 : type);
            out.write(value.length);
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    /** Keeps the dps from index i on (id, type, length of lengthBytes bytes, value); their ids. */
    private List<Integer> applyDps(byte[] payload, int i, int lengthBytes) {
        List<Integer> ids = new ArrayList<>();
        while (i + 2 + lengthBytes <= payload.length) {
            int id = payload[i] & 0xff;
            int type = payload[i + 1] & 0xff;
            int len = payload[i + 2] & 0xff;
            if (lengthBytes == 2) {
                len = len << 8 | (payload[i + 3] & 0xff);
            }
            int start = i + 2 + lengthBytes;
            if (start + len > payload.length) {
                break;
            }
            byte[] value = took(id, Arrays.copyOfRange(payload, start, start + len));
            if (value != null) {
                dps.put(id, value);
                dpTypes.put(id, type);
                ids.add(id);
            }
            i = start + len;
        }
        return ids;
    }

    /** What it keeps (and reports) of a data point it is sent; null: nothing. A kind of device answers some. */
    protected byte[] took(int dpId, byte[] value) {
        return value;
    }

    /** With its keys, a payload of flag 1, 2, 4 or 5, a 16-byte IV and whole AES blocks is a secure frame. */
    private boolean isSecureFrame(byte[] payload) {
        int flag = payload.length > 0 ? payload[0] & 0xff : 0;
        return authKey != null && (flag == 1 || flag == 2 || flag == 4 || flag == 5)
                && payload.length >= 33 && (payload.length - 17) % 16 == 0;
    }

    /**
     * Its key for a security flag: 4 MD5(login key), 5 MD5(login key + its random), 2 MD5(MD5(auth
     * key) + its random); null for flag 1 (the cloud's key) and before it sent its random.
     */
    protected byte[] key(int flag) {
        if (flag == 4) {
            return md5(loginKey.getBytes(StandardCharsets.UTF_8));
        }
        if (srand == null) {
            return null;
        }
        if (flag == 5) {
            return md5(concat(loginKey.getBytes(StandardCharsets.UTF_8), srand));
        }
        if (flag == 2) {
            return md5(concat(md5(authKey.getBytes(StandardCharsets.US_ASCII)), srand));
        }
        return null;
    }

    /** Decrypts a secure frame and answers it; nothing when its key or CRC does not fit (not meant for it). */
    private List<byte[]> answerSecure(byte[] payload, boolean v4) {
        List<byte[]> out = new ArrayList<>();
        int flag = payload[0] & 0xff;
        byte[] key = key(flag);
        byte[] frame = key == null ? null : aes(Cipher.DECRYPT_MODE, key, Arrays.copyOfRange(payload, 1, 17),
                Arrays.copyOfRange(payload, 17, payload.length));
        if (frame == null) {
            return out;
        }
        ByteBuffer in = ByteBuffer.wrap(frame);
        int sn = in.getInt();
        in.getInt();
        int code = in.getShort() & 0xffff;
        int len = in.getShort() & 0xffff;
        if (12 + len + 2 > frame.length
                || crc16(frame, 12 + len) != (((frame[12 + len] & 0xff) << 8) | (frame[13 + len] & 0xff))) {
            return out;
        }
        byte[] data = Arrays.copyOfRange(frame, 12, 12 + len);
        int reportCode = v4 ? 32774 : 32769;
        List<Integer> ids = new ArrayList<>();
        switch (code) {
            case 0:
                srand = new byte[6];
                random.nextBytes(srand);
                out.addAll(secureFrame(flag, sn, 0, deviceInfo(v4)));
                break;
            case 1:
                // uuid, login key (6) and dev id (22): it pairs with the app that names its uuid
                boolean ours = data.length >= 16
                        && Arrays.equals(uuid.getBytes(StandardCharsets.UTF_8), Arrays.copyOf(data, 16));
                out.addAll(secureFrame(flag, sn, 1, new byte[]{(byte) (ours ? 0 : 1)}));
                break;
            case 2:
            case 39:
                // protocol 2: dps with a 1-byte length; 4: a 7-byte head, dps with a 2-byte length
                ids = code == 2 ? applyDps(data, 0, 1) : applyDps(data, 7, 2);
                out.addAll(secureFrame(flag, sn, code, new byte[]{0}));
                break;
            case 3:
                // the ids asked for, none: all
                for (byte id : data) {
                    ids.add(id & 0xff);
                }
                if (ids.isEmpty()) {
                    ids.addAll(dps.keySet());
                }
                out.addAll(secureFrame(flag, sn, 3, new byte[]{0}));
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                out.addAll(secureFrame(flag, sn, code, answerOta(code, data)));
                break;
            default:
                // acks of its reports, and requests only a kind of device serves (answerOther)
                out.addAll(answerOther(flag, sn, code, data));
                break;
        }
        ids.retainAll(dps.keySet());
        if (!ids.isEmpty()) {
            out.addAll(secureFrame(flag, 0, reportCode, dpReport(ids, v4)));
        }
        return out;
    }

    /** Its answers to a secure frame of another code (decrypted data); none for a plain device. */
    protected List<byte[]> answerOther(int flag, int sn, int code, byte[] data) {
        return new ArrayList<>();
    }

    /**
     * Its answer to an upgrade frame. 12 (type): allowed (0), OTA version 3, packet limit 128. 13
     * (type, product id 8, version 4, length 4, MD5 16): type, 0 when the product id is its own,
     * else 1. 14 (type, offset 4): type and the offset it goes on from (what it holds up to there).
     * 15 (type, number 2, offset 4, length 2, data): 0 when the data follows what it holds, else 1.
     * 16 (type): 0 when what it holds has the announced length and MD5 (then it is its firmware).
     */
    private byte[] answerOta(int code, byte[] data) {
        ByteBuffer in = ByteBuffer.wrap(data);
        switch (code) {
            case 12:
                return new byte[]{0, 3, 0, (byte) 128};
            case 13: {
                byte type = in.get();
                byte[] pid = new byte[8];
                in.get(pid);
                in.getInt();
                otaLength = in.getInt();
                otaMd5 = new byte[16];
                in.get(otaMd5);
                otaReceived = new ByteArrayOutputStream();
                boolean ours = Arrays.equals(productKey.getBytes(StandardCharsets.US_ASCII), pid);
                return new byte[]{type, (byte) (ours ? 0 : 1)};
            }
            case 14: {
                byte type = in.get();
                int offset = Math.min(in.getInt(), otaReceived.size());
                byte[] held = Arrays.copyOf(otaReceived.toByteArray(), offset);
                otaReceived = new ByteArrayOutputStream();
                otaReceived.write(held, 0, held.length);
                return ByteBuffer.allocate(5).put(type).putInt(offset).array();
            }
            case 15: {
                in.get();
                in.getShort();
                int offset = in.getInt();
                int length = in.getShort() & 0xffff;
                if (offset != otaReceived.size() || length != in.remaining()) {
                    return new byte[]{1};
                }
                otaReceived.write(data, in.position(), length);
                return new byte[]{0};
            }
            default: {
                byte[] received = otaReceived.toByteArray();
                boolean whole = otaMd5 != null && received.length == otaLength && Arrays.equals(otaMd5, md5(received));
                if (whole) {
                    firmware = received;
                }
                return new byte[]{(byte) (whole ? 0 : 1)};
            }
        }
    }

    /**
     * Its device info (code 0): device version, protocol version, flag (no bit set), bound, its
     * random, hardware version, auth key, packet max size, security level, capability.
     */
    private byte[] deviceInfo(boolean v4) {
        ByteBuffer b = ByteBuffer.allocate(53);
        b.put((byte) 1).put((byte) 0).put((byte) (v4 ? 4 : 2)).put((byte) 2).put((byte) 0).put((byte) 1);
        b.put(srand).put((byte) 1).put((byte) 0);
        b.put(authKey.getBytes(StandardCharsets.US_ASCII));
        b.putShort((short) 256).put((byte) 0).putInt(0);
        return b.array();
    }

    /**
     * A dp report (32769, 32774): version, report sn, type, flag (protocol 4: bit 0, ack wanted),
     * then id, type, length (2), value.
     */
    private byte[] dpReport(List<Integer> ids, boolean v4) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(ByteBuffer.allocate(4).putInt(++reportSn).array(), 0, 4);
        out.write(0);
        out.write(v4 ? 1 : 0);
        for (Integer id : ids) {
            byte[] value = dps.get(id);
            Integer type = dpTypes.get(id);
            out.write(id);
            out.write(type == null ? 0 : type);
            out.write(value.length >> 8);
            out.write(value.length);
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    /** One frame to the app, encrypted with its key for the flag and split into notifications. */
    protected List<byte[]> secureFrame(int flag, int ackSn, int code, byte[] data) {
        ByteBuffer frame = ByteBuffer.allocate((12 + data.length + 2 + 15) / 16 * 16);
        frame.putInt(++frameSn).putInt(ackSn).putShort((short) code).putShort((short) data.length).put(data);
        frame.putShort((short) crc16(frame.array(), 12 + data.length));
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        byte[] sent = concat(concat(new byte[]{(byte) flag}, iv), aes(Cipher.ENCRYPT_MODE, key(flag), iv, frame.array()));
        return split(2, sent, 20);
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** CRC-16/MODBUS. */
    private static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    /** Packets as BlePacketUtil frames them: index, then (first packet) total length and command. */
    public static List<byte[]> split(int cmd, byte[] data, int packetSize) {
        List<byte[]> packets = new ArrayList<>();
        int offset = 0;
        int index = 0;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeVarint(out, index);
            if (index == 0) {
                writeVarint(out, data.length);
                out.write(cmd << 4);
            }
            int n = Math.min(packetSize - out.size(), data.length - offset);
            out.write(data, offset, n);
            packets.add(out.toByteArray());
            offset += n;
            index++;
        } while (offset < data.length);
        return packets;
    }

    private static void writeVarint(ByteArrayOutputStream out, int value) {
        do {
            int b = value % 128;
            value /= 128;
            out.write(value > 0 ? b | 128 : b);
        } while (value > 0);
    }

    private static int readVarint(byte[] data, int[] pos) {
        int value = 0;
        int shift = 0;
        while (pos[0] < data.length) {
            int b = data[pos[0]++] & 0xff;
            value |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
            shift += 7;
        }
        return value;
    }
}
