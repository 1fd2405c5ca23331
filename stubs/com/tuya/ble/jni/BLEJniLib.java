// Stand-in for the maker's native BLE protocol-1 library (libBleLib, BLEJniLib), which is not
// served: it builds the protocol-1 request frames and parses the device's frames in plain Java.
// Frame: type (1 byte), payload length (2, big-endian), payload, then the sum of all bytes before
// it (1). Payloads given a session key (pairing, data points) are AES-128/ECB encrypted with it,
// zero-padded to whole blocks. Request types: 0 device info, 1 pair, 2 data points, 3 dp report
// ack, 5 set password, 8 status query, 9 unbind, 10 extended (sub type first), 12 upgrade, 13
// OTA 2.0 file info, 14 OTA 2.0 data, 15 OTA 2.0 send over, 16 OTA 2.0 offset, 17 OTA v1 send over.
package com.tuya.ble.jni;

import com.calverex.sdk.ble.core.bean.RequestPackage;
import com.tuya.sdk.ble.core.bean.BLEDevInfoBean;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.BLEOtaBean;
import com.tuya.sdk.ble.core.bean.ExtTypeResponseBean;
import com.tuya.sdk.ble.core.bean.NormalResponseBean;
import com.tuya.sdk.ble.core.bean.NormalResponseSecretBean;
import com.tuya.sdk.ble.core.bean.OTA2AccessBean;
import com.tuya.sdk.ble.core.bean.OTA2IndexBean;
import com.tuya.sdk.ble.core.bean.TimeDpResponseBean;
import com.tuya.sdk.bluetooth.BleDataReceiver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BLEJniLib {
    private static final BLEJniLib INSTANCE = new BLEJniLib();

    public static BLEJniLib getInstance() {
        return INSTANCE;
    }

    /** The session key: MD5 of the first len bytes of p, into out (16 bytes). */
    public static void madeSessionKey(byte[] p, int len, byte[] out) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Arrays.copyOf(p, Math.min(len, p.length)));
            System.arraycopy(digest, 0, out, 0, Math.min(16, out.length));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A whole frame of type with payload. */
    public static byte[] frame(int type, byte[] payload) {
        byte[] body = payload == null ? new byte[0] : payload;
        byte[] out = new byte[3 + body.length + 1];
        out[0] = (byte) type;
        out[1] = (byte) (body.length >> 8);
        out[2] = (byte) body.length;
        System.arraycopy(body, 0, out, 3, body.length);
        int sum = 0;
        for (int i = 0; i < out.length - 1; i++) {
            sum += out[i] & 0xff;
        }
        out[out.length - 1] = (byte) sum;
        return out;
    }

    /** AES-128/ECB of data zero-padded to whole blocks; data as it is without a 16-byte key. */
    public static byte[] crypt(int mode, byte[] key, byte[] data) {
        if (key == null || key.length != 16) {
            return data;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(Arrays.copyOf(data, (data.length + 15) / 16 * 16));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<RequestPackage> one(int type, byte[] payload) {
        List<RequestPackage> list = new ArrayList<>();
        list.add(new RequestPackage(frame(type, payload)));
        return list;
    }

    public byte[] getDeviceInfoRequest() {
        return frame(0, new byte[0]);
    }

    public List<RequestPackage> getSetPasswordRequest(String loginKey) {
        return one(5, loginKey == null ? new byte[0] : loginKey.getBytes(StandardCharsets.UTF_8));
    }

    /** Pairing: uuid and login key, each length-prefixed, encrypted with the session key. */
    public List<RequestPackage> getPairRequest(String uuid, String loginKey, byte[] sessionKey) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String s : new String[]{uuid, loginKey}) {
            byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
            out.write(b.length);
            out.write(b, 0, b.length);
        }
        return one(1, crypt(Cipher.ENCRYPT_MODE, sessionKey, out.toByteArray()));
    }

    /** Data points: id, type, length (one byte each) and value per dp, encrypted with the session key. */
    public List<RequestPackage> getDpsCommandList(int[] ids, int[] types, int[] lens, byte[][] values, byte[] sessionKey) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < ids.length; i++) {
            out.write(ids[i]);
            out.write(types[i]);
            out.write(lens[i]);
            out.write(values[i], 0, lens[i]);
        }
        return one(2, crypt(Cipher.ENCRYPT_MODE, sessionKey, out.toByteArray()));
    }

    public List<RequestPackage> getReplayAckRequest() {
        return one(3, new byte[0]);
    }

    public List<RequestPackage> getDeviceStatusQuery() {
        return one(8, new byte[0]);
    }

    public List<RequestPackage> getUnbindDeviceRequest() {
        return one(9, new byte[0]);
    }

    public List<RequestPackage> generateExtRequest(int subType, byte[] data) {
        return one(10, ByteBuffer.allocate(1 + data.length).put((byte) subType).put(data).array());
    }

    public List<RequestPackage> getUpgradeRequest() {
        return one(12, new byte[0]);
    }

    /** OTA v1 end: file length (4), checksum (4), MD5 (16). */
    public byte[] getUpgradeSendOverRequest(int length, int checksum, byte[] digest) {
        return frame(17, ByteBuffer.allocate(8 + digest.length).putInt(length).putInt(checksum).put(digest).array());
    }

    public List<RequestPackage> getOTA2FileInfo(byte[] info, int len) {
        return one(13, Arrays.copyOf(info, len));
    }

    public List<RequestPackage> getOTA2FileOffset(byte[] offset) {
        return one(16, offset);
    }

    public List<RequestPackage> getOTA2FileData(byte[] data) {
        return one(14, data);
    }

    public List<RequestPackage> getOTA2FileDataSendOver() {
        return one(15, new byte[0]);
    }

    /**
     * One notification: null until the receiver has a whole frame, then its parsed bean (null for
     * a bad sum or an unknown type). Device frames: 0 info (device version 2, protocol version 2,
     * random 6, auth key 32 ASCII), 1, 2, 5, 14, 15 result byte, 12 result, OTA version and max
     * packet (2), 3 and 4 dps, 6 encrypted result (inner type, cipher), 7 OTA v1 result, 10
     * extended (sub type, data; 133 carries a time (4) and dps), 11 OTA 2.0 index (status, index
     * 4), 13 OTA 2.0 access (status, MD5 16, index 4, crc 4).
     */
    public Object parseReceived(byte[] value, BleDataReceiver receiver) {
        byte[] whole = receiver.push(value);
        if (whole == null) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < whole.length - 1; i++) {
            sum += whole[i] & 0xff;
        }
        if ((byte) sum != whole[whole.length - 1]) {
            return null;
        }
        int type = whole[0] & 0xff;
        byte[] p = Arrays.copyOfRange(whole, 3, whole.length - 1);
        ByteBuffer b = ByteBuffer.wrap(p);
        try {
            switch (type) {
                case 0: {
                    BLEDevInfoBean info = new BLEDevInfoBean();
                    info.setDeviceVersionString((b.get() & 0xff) + "." + (b.get() & 0xff));
                    info.setProtocalVersionString((b.get() & 0xff) + "." + (b.get() & 0xff));
                    byte[] random = new byte[6];
                    b.get(random);
                    info.setRandom(random);
                    byte[] key = new byte[32];
                    b.get(key);
                    info.setAuthKeyString(new String(key, StandardCharsets.US_ASCII));
                    return info;
                }
                case 1: case 2: case 5: case 14: case 15:
                    return new NormalResponseBean(type, p[0] & 0xff);
                case 12: {
                    NormalResponseBean bean = new NormalResponseBean(type, b.get() & 0xff);
                    bean.setVersion(b.get() & 0xff);
                    bean.setMaximum(b.getShort() & 0xffff);
                    return bean;
                }
                case 3: case 4:
                    return BLEDpResponseBean.parse(type, p);
                case 6:
                    return new NormalResponseSecretBean(p[0] & 0xff, Arrays.copyOfRange(p, 1, p.length));
                case 7:
                    return new BLEOtaBean(p[0] & 0xff);
                case 10: {
                    int subType = b.get() & 0xff;
                    if (subType == 133) {
                        int time = b.getInt();
                        byte[] dps = Arrays.copyOfRange(p, 5, p.length);
                        return new TimeDpResponseBean(type, subType, time, dps.length == 0 ? null : BLEDpResponseBean.parse(type, dps));
                    }
                    return new ExtTypeResponseBean(type, subType, Arrays.copyOfRange(p, 1, p.length));
                }
                case 11: {
                    OTA2IndexBean bean = new OTA2IndexBean();
                    bean.setType(type);
                    bean.setStatus(b.get() & 0xff);
                    bean.setIndex(b.getInt());
                    return bean;
                }
                case 13: {
                    OTA2AccessBean bean = new OTA2AccessBean();
                    bean.setType(type);
                    bean.setStatus(b.get() & 0xff);
                    byte[] md5 = new byte[16];
                    b.get(md5);
                    bean.setMd5(md5);
                    bean.setAlreadyIndex(b.getInt());
                    bean.setAlreadyCrc(b.getInt());
                    return bean;
                }
                default:
                    return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
    }
}
