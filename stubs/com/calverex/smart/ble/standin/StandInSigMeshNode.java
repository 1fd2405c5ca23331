// Stand-in for an unprovisioned Bluetooth SIG mesh node (a mesh light or plug), which is not
// rebuilt: it advertises Mesh Provisioning service data (its device UUID and OOB information),
// offers the Mesh Provisioning service (Data In 2ADB, Data Out 2ADC) and the Mesh Proxy service
// (Data In 2ADD, Data Out 2ADE), plays the device side of PB-GATT provisioning (Mesh Profile 5.4:
// P-256 ECDH, confirmation and random checks, decryption of the provisioning data) and then reads
// the network PDUs it is sent with the network key and its device key: it acknowledges segmented
// messages and answers Config AppKey Add with Config AppKey Status, keeping the keys it got. It has
// no Android dependency: StandInSigMeshNodeShadowBinder (tests) puts it behind Robolectric's
// Bluetooth shadows.
package com.calverex.smart.ble.standin;

import com.tuya.sdk.sigmesh.util.SecureUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.KeyAgreement;

public class StandInSigMeshNode {

    public static final UUID PROVISIONING_SERVICE = uuid16(0x1827);
    public static final UUID PROVISIONING_DATA_IN = uuid16(0x2ADB);
    public static final UUID PROVISIONING_DATA_OUT = uuid16(0x2ADC);
    public static final UUID PROXY_SERVICE = uuid16(0x1828);
    public static final UUID PROXY_DATA_IN = uuid16(0x2ADD);
    public static final UUID PROXY_DATA_OUT = uuid16(0x2ADE);

    /** Payload of each proxy PDU segment it notifies (ATT MTU 23). */
    private static final int SEGMENT_SIZE = 20;
    private static final int PROXY_NETWORK_PDU = 0x00;
    private static final int PROXY_PROVISIONING_PDU = 0x03;

    private final String mac;
    private final UUID deviceUuid;
    private final int oobInfo;
    private final byte[] staticAuthValue;
    private final SecureRandom random = new SecureRandom();
    private final Map<UUID, ByteArrayOutputStream> proxyIn = new HashMap<>();

    // provisioning
    private byte[] confirmationInputs;
    private KeyPair keyPair;
    private byte[] ecdhSecret;
    private byte[] confirmationSalt;
    private byte[] confirmationKey;
    private byte[] provisionerConfirmation;
    private byte[] randomDevice;
    private byte[] randomProvisioner;

    // state once provisioned
    private byte[] netKey;
    private int netKeyIndex;
    private byte[] ivIndex;
    private int unicastAddress;
    private byte[] deviceKey;
    private byte[] nid;
    private final Map<Integer, byte[]> appKeys = new LinkedHashMap<>();
    private int sequence;
    private final Map<Integer, byte[][]> segments = new HashMap<>();

    /** A node with no OOB authentication. */
    public StandInSigMeshNode(String mac, UUID deviceUuid, int oobInfo) {
        this(mac, deviceUuid, oobInfo, null);
    }

    /**
     * @param staticAuthValue a 16-byte static OOB AuthValue the node offers and always
     *                        authenticates with, or null for none (zero AuthValue)
     */
    public StandInSigMeshNode(String mac, UUID deviceUuid, int oobInfo, byte[] staticAuthValue) {
        this.mac = mac;
        this.deviceUuid = deviceUuid;
        this.oobInfo = oobInfo;
        this.staticAuthValue = staticAuthValue;
    }

    public String getMac() {
        return mac;
    }

    public synchronized boolean isProvisioned() {
        return netKey != null;
    }

    public synchronized byte[] getNetKey() {
        return netKey;
    }

    public synchronized int getUnicastAddress() {
        return unicastAddress;
    }

    public synchronized byte[] getIvIndex() {
        return ivIndex;
    }

    public synchronized byte[] getDeviceKey() {
        return deviceKey;
    }

    /** Application keys it holds, by AppKey index. */
    public synchronized Map<Integer, byte[]> getAppKeys() {
        return new LinkedHashMap<>(appKeys);
    }

    /** Flags, the 16-bit service uuid 0x1827 and its service data: device UUID, OOB information. */
    public byte[] scanRecord() {
        // Always advertises the unprovisioned Mesh Provisioning service data, even once
        // provisioned, whereas a provisioned mesh node that offers proxy advertises the Mesh Proxy
        // service with its network or node identity instead.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(3);
        out.write(0x03);
        out.write(0x27);
        out.write(0x18);
        out.write(1 + 2 + 16 + 2);
        out.write(0x16);
        out.write(0x27);
        out.write(0x18);
        byte[] uuid = ByteBuffer.allocate(16).putLong(deviceUuid.getMostSignificantBits())
                .putLong(deviceUuid.getLeastSignificantBits()).array();
        out.write(uuid, 0, 16);
        out.write((oobInfo >> 8) & 0xFF);
        out.write(oobInfo & 0xFF);
        return out.toByteArray();
    }

    /**
     * One write to Provisioning Data In or Proxy Data In. Returns the proxy PDU segments it
     * notifies in answer (on the matching Data Out), none until a whole proxy PDU has arrived.
     */
    public synchronized List<byte[]> onWrite(UUID characteristic, byte[] value) {
        List<byte[]> out = new ArrayList<>();
        if (value == null || value.length < 1) {
            return out;
        }
        int sar = (value[0] & 0xC0) >> 6;
        int type = value[0] & 0x3F;
        if (sar == 0 || sar == 1) {
            proxyIn.put(characteristic, new ByteArrayOutputStream());
        }
        ByteArrayOutputStream buffer = proxyIn.get(characteristic);
        if (buffer == null) {
            return out;
        }
        buffer.write(value, 1, value.length - 1);
        if (sar != 0 && sar != 3) {
            return out;
        }
        proxyIn.remove(characteristic);
        byte[] pdu = buffer.toByteArray();
        // Only provisioning and network PDUs are handled; proxy configuration messages and mesh
        // beacons, which a Mesh Proxy server reads, are dropped, and network PDUs are taken from
        // whichever Data In characteristic they arrive on.
        if (type == PROXY_PROVISIONING_PDU && PROVISIONING_DATA_IN.equals(characteristic)) {
            byte[] answer = onProvisioningPdu(pdu);
            if (answer != null) {
                out.addAll(segment(PROXY_PROVISIONING_PDU, answer));
            }
        } else if (type == PROXY_NETWORK_PDU && netKey != null) {
            for (byte[] answer : onNetworkPdu(pdu)) {
                out.addAll(segment(PROXY_NETWORK_PDU, answer));
            }
        }
        return out;
    }

    // ---- provisioning (Mesh Profile 5.4.1, 5.4.2) ----

    private byte[] onProvisioningPdu(byte[] pdu) {
        if (pdu.length < 1) {
            return null;
        }
        byte[] params = Arrays.copyOfRange(pdu, 1, pdu.length);
        try {
            switch (pdu[0]) {
                case 0x00: // invite
                    byte[] capabilities = {1, 0x00, 0x01, 0x00, (byte) (staticAuthValue != null ? 1 : 0),
                            0, 0, 0, 0, 0, 0};
                    confirmationInputs = concat(params, capabilities);
                    return concat(new byte[]{0x01}, capabilities);
                case 0x02: // start
                    // Only the algorithm and public key fields are checked; the authentication
                    // method, action and size are not, so a start asking for output or input OOB
                    // is accepted, where the Mesh Profile has the device fail a start it does not
                    // support.
                    if (confirmationInputs == null || params.length != 5 || params[0] != 0 || params[1] != 0) {
                        return failed(0x02);
                    }
                    confirmationInputs = concat(confirmationInputs, params);
                    return null;
                case 0x03: // provisioner public key
                    return onPublicKey(params);
                case 0x05: // provisioner confirmation
                    if (confirmationKey == null || params.length != 16) {
                        return failed(0x03);
                    }
                    provisionerConfirmation = params;
                    randomDevice = new byte[16];
                    random.nextBytes(randomDevice);
                    return concat(new byte[]{0x05}, confirmation(randomDevice));
                case 0x06: // provisioner random
                    if (provisionerConfirmation == null || params.length != 16) {
                        return failed(0x03);
                    }
                    if (!Arrays.equals(confirmation(params), provisionerConfirmation)) {
                        return failed(0x04);
                    }
                    randomProvisioner = params;
                    return concat(new byte[]{0x06}, randomDevice);
                case 0x07: // provisioning data
                    return onProvisioningData(params);
                default:
                    return failed(0x03);
            }
        } catch (Exception e) {
            return failed(0x07);
        }
    }

    private byte[] onPublicKey(byte[] provisionerKey) throws Exception {
        if (confirmationInputs == null || confirmationInputs.length != 17 || provisionerKey.length != 64) {
            return failed(0x03);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        keyPair = generator.generateKeyPair();
        ECPublicKey own = (ECPublicKey) keyPair.getPublic();
        byte[] ownKey = concat(unsigned32(own.getW().getAffineX()), unsigned32(own.getW().getAffineY()));
        ECPoint point = new ECPoint(new BigInteger(1, Arrays.copyOfRange(provisionerKey, 0, 32)),
                new BigInteger(1, Arrays.copyOfRange(provisionerKey, 32, 64)));
        ECPublicKey peer = (ECPublicKey) KeyFactory.getInstance("EC")
                .generatePublic(new ECPublicKeySpec(point, own.getParams()));
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(keyPair.getPrivate());
        agreement.doPhase(peer, true);
        ecdhSecret = agreement.generateSecret();
        confirmationInputs = concat(concat(confirmationInputs, provisionerKey), ownKey);
        confirmationSalt = SecureUtils.calculateSalt(confirmationInputs);
        confirmationKey = SecureUtils.calculateK1(ecdhSecret, confirmationSalt, ascii("prck"));
        return concat(new byte[]{0x03}, ownKey);
    }

    private byte[] confirmation(byte[] randomValue) {
        byte[] auth = staticAuthValue != null ? staticAuthValue : new byte[16];
        return SecureUtils.calculateCMAC(concat(randomValue, auth), confirmationKey);
    }

    private byte[] onProvisioningData(byte[] encrypted) {
        if (randomProvisioner == null || encrypted.length != 33) {
            return failed(0x03);
        }
        byte[] salt = SecureUtils.calculateSalt(concat(concat(confirmationSalt, randomProvisioner), randomDevice));
        byte[] sessionKey = SecureUtils.calculateK1(ecdhSecret, salt, ascii("prsk"));
        byte[] nonce = Arrays.copyOfRange(SecureUtils.calculateK1(ecdhSecret, salt, ascii("prsn")), 3, 16);
        byte[] data = SecureUtils.decryptCCM(encrypted, sessionKey, nonce, 8);
        if (data == null || data.length != 25) {
            return failed(0x06);
        }
        // The flags octet (key refresh and IV update) is ignored, whereas a mesh node takes its
        // key refresh phase and IV update state from it.
        int address = ((data[23] & 0xFF) << 8) | (data[24] & 0xFF);
        if (address == 0 || address > 0x7FFF) {
            return failed(0x08);
        }
        netKey = Arrays.copyOfRange(data, 0, 16);
        netKeyIndex = ((data[16] & 0xFF) << 8) | (data[17] & 0xFF);
        ivIndex = Arrays.copyOfRange(data, 19, 23);
        unicastAddress = address;
        deviceKey = SecureUtils.calculateK1(ecdhSecret, salt, ascii("prdk"));
        nid = SecureUtils.calculateK2(netKey, new byte[]{0});
        return new byte[]{0x08};
    }

    private static byte[] failed(int error) {
        return new byte[]{0x09, (byte) error};
    }

    // ---- network, lower and upper transport, access (Mesh Profile 3.4 to 3.7, 4.3.2) ----

    private List<byte[]> onNetworkPdu(byte[] pdu) {
        List<byte[]> out = new ArrayList<>();
        // Only the NID is compared: the IVI bit is not used to choose between the current and
        // previous IV index, there is no IV update, and no replay protection list is kept, so a
        // repeated sequence number from the same source is accepted again.
        if (pdu.length < 14 || (pdu[0] & 0x7F) != nid[0]) {
            return out;
        }
        byte[] encrypted = Arrays.copyOfRange(pdu, 7, pdu.length);
        byte[] pecb = pecb(encrypted);
        byte[] header = new byte[6];
        for (int i = 0; i < 6; i++) {
            header[i] = (byte) (pdu[1 + i] ^ pecb[i]);
        }
        boolean ctl = (header[0] & 0x80) != 0;
        int seq = ((header[1] & 0xFF) << 16) | ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
        int src = ((header[4] & 0xFF) << 8) | (header[5] & 0xFF);
        byte[] plain = SecureUtils.decryptCCM(encrypted, encryptionKey(),
                nonce(0x00, header[0] & 0xFF, seq, src, 0), ctl ? 8 : 4);
        // Transport control messages (CTL set) are dropped, so heartbeats and other control PDUs
        // get no handling as they would in a mesh node.
        if (plain == null || plain.length < 3 || ctl) {
            return out;
        }
        int dst = ((plain[0] & 0xFF) << 8) | (plain[1] & 0xFF);
        byte[] lower = Arrays.copyOfRange(plain, 2, plain.length);
        if (dst != unicastAddress) {
            return out;
        }
        int akfAid = lower[0] & 0x7F;
        byte[] upper;
        int seqAuth = seq;
        if ((lower[0] & 0x80) == 0) {
            upper = Arrays.copyOfRange(lower, 1, lower.length);
        } else {
            int seqZero = ((lower[1] & 0x7F) << 6) | ((lower[2] & 0xFC) >> 2);
            int segO = ((lower[2] & 0x03) << 3) | ((lower[3] & 0xE0) >> 5);
            int segN = lower[3] & 0x1F;
            seqAuth = seq - ((seq - seqZero) & 0x1FFF);
            byte[][] parts = segments.get(seqZero);
            if (parts == null || parts.length != segN + 1) {
                parts = new byte[segN + 1][];
                segments.put(seqZero, parts);
            }
            parts[segO] = Arrays.copyOfRange(lower, 4, lower.length);
            int blockAck = 0;
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null) {
                    blockAck |= 1 << i;
                    whole.write(parts[i], 0, parts[i].length);
                }
            }
            // Segments are acknowledged only once all of them have arrived; a mesh node also sends
            // a partial block acknowledgement when its acknowledgment timer fires.
            if (blockAck != (int) ((1L << parts.length) - 1)) {
                return out;
            }
            segments.remove(seqZero);
            byte[] ack = ByteBuffer.allocate(7).put((byte) 0x00).putShort((short) (seqZero << 2)).putInt(blockAck).array();
            out.add(networkPdu(true, src, ack));
            upper = whole.toByteArray();
        }
        if ((akfAid & 0x40) != 0) {
            return out; // application key messages: none are sent to it during provisioning
        }
        byte[] access = SecureUtils.decryptCCM(upper, deviceKey, nonce(0x02, 0, seqAuth, src, dst), 4);
        if (access == null) {
            return out;
        }
        byte[] status = onAccess(access);
        if (status != null) {
            byte[] answer = SecureUtils.encryptCCM(status, deviceKey, nonce(0x02, 0, sequence + 1, unicastAddress, src), 4);
            out.add(networkPdu(false, src, concat(new byte[]{0x00}, answer)));
        }
        return out;
    }

    /** A device-key access message; returns the status message it answers with, or null. */
    private byte[] onAccess(byte[] access) {
        // Config AppKey Add is the only configuration message answered; any other device-key
        // message, such as Composition Data Get, gets no status, whereas a mesh node answers each
        // configuration message it supports.
        if (access[0] == 0x00 && access.length == 20) { // Config AppKey Add
            int netIndex = (access[1] & 0xFF) | ((access[2] & 0x0F) << 8);
            int appIndex = ((access[2] & 0xF0) >> 4) | ((access[3] & 0xFF) << 4);
            byte[] key = Arrays.copyOfRange(access, 4, 20);
            int status;
            if (netIndex != netKeyIndex) {
                status = 0x04; // invalid NetKey index
            } else if (appKeys.containsKey(appIndex) && !Arrays.equals(appKeys.get(appIndex), key)) {
                status = 0x06; // key index already stored
            } else {
                appKeys.put(appIndex, key);
                status = 0x00;
            }
            return new byte[]{(byte) 0x80, 0x03, (byte) status, access[1], access[2], access[3]};
        }
        return null;
    }

    /** A network PDU from the node to dst, TTL 7, with the next sequence number. */
    private byte[] networkPdu(boolean ctl, int dst, byte[] lowerTransport) {
        int seq = ++sequence;
        // TTL is fixed at 7 for every PDU it sends, instead of coming from a Default TTL state
        // that a configuration client can set.
        int ctlTtl = (ctl ? 0x80 : 0) | 7;
        byte[] plain = concat(new byte[]{(byte) (dst >> 8), (byte) dst}, lowerTransport);
        byte[] encrypted = SecureUtils.encryptCCM(plain, encryptionKey(), nonce(0x00, ctlTtl, seq, unicastAddress, 0), ctl ? 8 : 4);
        byte[] header = {(byte) ctlTtl, (byte) (seq >> 16), (byte) (seq >> 8), (byte) seq,
                (byte) (unicastAddress >> 8), (byte) unicastAddress};
        byte[] pecb = pecb(encrypted);
        byte[] pdu = new byte[7 + encrypted.length];
        pdu[0] = (byte) (((ivIndex[3] & 1) << 7) | nid[0]);
        for (int i = 0; i < 6; i++) {
            pdu[1 + i] = (byte) (header[i] ^ pecb[i]);
        }
        System.arraycopy(encrypted, 0, pdu, 7, encrypted.length);
        return pdu;
    }

    private byte[] encryptionKey() {
        return Arrays.copyOfRange(nid, 1, 17);
    }

    private byte[] pecb(byte[] encrypted) {
        byte[] privacyPlain = new byte[16];
        System.arraycopy(ivIndex, 0, privacyPlain, 5, 4);
        System.arraycopy(encrypted, 0, privacyPlain, 9, 7);
        return SecureUtils.encryptWithAES(privacyPlain, Arrays.copyOfRange(nid, 17, 33));
    }

    /** Network (0x00) or device (0x02) nonce. */
    private byte[] nonce(int type, int second, int seq, int src, int dst) {
        return ByteBuffer.allocate(13).put((byte) type).put((byte) second)
                .put((byte) (seq >> 16)).put((byte) (seq >> 8)).put((byte) seq)
                .putShort((short) src).putShort((short) dst).put(ivIndex).array();
    }

    /** Proxy PDU segments of at most SEGMENT_SIZE bytes, each with its proxy header. */
    private static List<byte[]> segment(int type, byte[] pdu) {
        List<byte[]> out = new ArrayList<>();
        int chunk = SEGMENT_SIZE - 1;
        int count = Math.max(1, (pdu.length + chunk - 1) / chunk);
        for (int i = 0; i < count; i++) {
            int sar = count == 1 ? 0 : i == 0 ? 1 : i == count - 1 ? 3 : 2;
            byte[] part = Arrays.copyOfRange(pdu, i * chunk, Math.min(pdu.length, (i + 1) * chunk));
            out.add(concat(new byte[]{(byte) ((sar << 6) | type)}, part));
        }
        return out;
    }

    private static byte[] unsigned32(BigInteger value) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[32];
        int copy = Math.min(32, raw.length);
        System.arraycopy(raw, raw.length - copy, out, 32 - copy, copy);
        return out;
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        return SecureUtils.concat(a, b);
    }

    private static UUID uuid16(int value) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
    }
}
