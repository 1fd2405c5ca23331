/*
 * Builds and reads Bluetooth mesh network PDUs for one link. start, or the setters, must supply
 * the network key, node and IV index first, because every build and parse reads networkKey and
 * ivIndex. Sequence numbers come from the MeshSessionManager counter keyed by the node's mesh id.
 * createControlPdus and createAccessPdus build the transport PDU, segmenting it when needed, and
 * pass each piece to createNetworkPdu. seal then CCM-encrypts dst plus the transport PDU and XORs
 * the six header bytes with the PECB; parseNetworkPdu runs these steps backwards.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.NetworkKey;
import com.tuya.sdk.sigmesh.bean.ProvisionedBaseMeshNode;
import com.tuya.sdk.sigmesh.util.SecureUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The network layer of a mesh link (Mesh Profile 3.4 and 3.5): the network key, the node spoken
 * to, the IV index and the application key; it turns access and control messages into encrypted
 * and obfuscated network PDUs, and reads received ones back.
 */
public class MeshParams {
    public static final int DEFAULT_TTL = 7;
    private static final int NONCE_NETWORK = 0x00;
    private static final int NONCE_APPLICATION = 0x01;
    private static final int NONCE_DEVICE = 0x02;
    private static final int NONCE_PROXY = 0x03;

    protected NetworkKey networkKey;
    protected ProvisionedBaseMeshNode provisionedNode;
    /**
     * Starts as four zero bytes until start or setIvIndex replaces it; the low bit of its last
     * byte becomes the IVI bit in byte 0 of every PDU.
     */
    protected byte[] ivIndex = new byte[4];
    protected byte[] appKey;

    /** Sets the keys, the node and the IV index the link works with; a null appKey keeps the old one. */
    public void start(NetworkKey networkKey, ProvisionedBaseMeshNode node, byte[] ivIndex, byte[] appKey) {
        // Unlike ivIndex and appKey, networkKey and node are replaced even by null; the arrays
        // passed in are copied.
        this.networkKey = networkKey;
        this.provisionedNode = node;
        if (ivIndex != null) {
            this.ivIndex = ivIndex.clone();
        }
        if (appKey != null) {
            this.appKey = appKey.clone();
        }
    }

    public ProvisionedBaseMeshNode getProvisionedNode() {
        return provisionedNode;
    }

    public NetworkKey getNetworkKey() {
        return networkKey;
    }

    public void setIvIndex(byte[] ivIndex) {
        this.ivIndex = ivIndex.clone();
    }

    public byte[] getIvIndex() {
        return ivIndex.clone();
    }

    public void setAppKey(byte[] appKey) {
        this.appKey = appKey == null ? null : appKey.clone();
    }

    public byte[] getAppKey() {
        return appKey;
    }

    /** The next sequence number of the mesh this link belongs to. */
    public int nextSequenceNumber() {
        String meshId = provisionedNode == null || provisionedNode.meshId == null ? "" : provisionedNode.meshId;
        return MeshSessionManager.getInstance().nextSequenceNumber(meshId);
    }

    private byte[] nonce(int type, int second, int seq, byte[] src, byte[] tail) {
        // 13 bytes: the type, the second byte, a 24-bit big-endian sequence (0x012345 becomes 01
        // 23 45), 2 src bytes, 2 tail bytes and 4 IV index bytes.
        ByteBuffer b = ByteBuffer.allocate(13);
        b.put((byte) type).put((byte) second);
        b.put((byte) (seq >> 16)).put((byte) (seq >> 8)).put((byte) seq);
        b.put(src, 0, 2);
        b.put(tail, 0, 2);
        b.put(ivIndex, 0, 4);
        return b.array();
    }

    /** A network PDU carrying transportPdu from src to dst. */
    public byte[] createNetworkPdu(boolean ctl, int ttl, int seq, byte[] src, byte[] dst, byte[] transportPdu) {
        // CTL goes in bit 7 and TTL in the low 7 bits, so a control PDU with TTL 7 gives 0x87; the
        // MIC is 8 bytes for control and 4 for access.
        int ctlTtl = (ctl ? 0x80 : 0) | (ttl & 0x7F);
        byte[] nonce = nonce(NONCE_NETWORK, ctlTtl, seq, src, new byte[2]);
        return seal(ctlTtl, seq, src, nonce, SecureUtils.concat(dst, transportPdu), ctl ? 8 : 4);
    }

    /** A proxy configuration PDU (TTL 0, destination unassigned, proxy nonce). */
    public byte[] createProxyConfigPdu(byte[] src, byte[] configPdu) {
        int seq = nextSequenceNumber();
        byte[] nonce = nonce(NONCE_PROXY, 0, seq, src, new byte[2]);
        return seal(0x80, seq, src, nonce, SecureUtils.concat(new byte[2], configPdu), 8);
    }

    private byte[] seal(int ctlTtl, int seq, byte[] src, byte[] nonce, byte[] plain, int micSize) {
        byte[] encrypted = SecureUtils.encryptCCM(plain, networkKey.getEncryptionKey(), nonce, micSize);
        byte[] pecb = pecb(encrypted);
        // The masked bytes are CTL/TTL, the three sequence bytes and the first two bytes of src.
        byte[] header = {(byte) ctlTtl, (byte) (seq >> 16), (byte) (seq >> 8), (byte) seq, src[0], src[1]};
        byte[] pdu = new byte[1 + 6 + encrypted.length];
        // The IVI bit comes from the IV index's last byte and the NID fills the low bits: an IV
        // index ending in 0x05 with NID 0x21 gives 0xA1.
        pdu[0] = (byte) (((ivIndex[3] & 1) << 7) | networkKey.getNid());
        for (int i = 0; i < 6; i++) {
            pdu[1 + i] = (byte) (header[i] ^ pecb[i]);
        }
        System.arraycopy(encrypted, 0, pdu, 7, encrypted.length);
        return pdu;
    }

    private byte[] pecb(byte[] encrypted) {
        // The privacy plaintext is 5 zero bytes, then the IV index at 5 to 8 and the first 7
        // ciphertext bytes at 9 to 15, so the ciphertext must be at least 7 bytes long.
        byte[] privacyPlain = new byte[16];
        System.arraycopy(ivIndex, 0, privacyPlain, 5, 4);
        System.arraycopy(encrypted, 0, privacyPlain, 9, 7);
        return SecureUtils.encryptWithAES(privacyPlain, networkKey.getPrivacyKey());
    }

    /**
     * The network PDUs of a control message: one unsegmented PDU for up to 11 parameter bytes,
     * else segments of 8 bytes.
     */
    public List<byte[]> createControlPdus(ControlMessage message, byte[] src, byte[] dst) {
        List<byte[]> out = new ArrayList<>();
        byte[] params = message.parameters;
        int seq = nextSequenceNumber();
        // The unsegmented header is the 7-bit opcode with SEG clear; a message TTL of 0 means
        // DEFAULT_TTL here, while segments always use DEFAULT_TTL.
        if (params.length <= 11) {
            out.add(createNetworkPdu(true, message.ttl == 0 ? DEFAULT_TTL : message.ttl, seq, src, dst,
                    SecureUtils.concat(new byte[]{(byte) (message.opCode & 0x7F)}, params)));
            return out;
        }
        // segN is the index of the last 8-byte segment: 20 bytes give (20 + 7) / 8 - 1 = 2, so the
        // segments hold 8, 8 and 4 bytes.
        int segN = (params.length + 7) / 8 - 1;
        int seqZero = seq & 0x1FFF;
        for (int segO = 0; segO <= segN; segO++) {
            // The header is SEG plus opcode, then SeqZero bits 12 to 6, then SeqZero bits 5 to 0
            // with SegO bits 4 to 3, then SegO bits 2 to 0 with SegN; SeqZero 5, SegO 1 and SegN 2
            // give 0x00, 0x14 and 0x22 after the first byte.
            byte[] head = {(byte) (0x80 | (message.opCode & 0x7F)), (byte) (seqZero >> 6),
                    (byte) (((seqZero & 0x3F) << 2) | (segO >> 3)), (byte) (((segO & 7) << 5) | segN)};
            byte[] part = Arrays.copyOfRange(params, segO * 8, Math.min(params.length, segO * 8 + 8));
            // Only segment 0 reuses seq; each later segment draws a new sequence number, while
            // SeqZero stays that of segment 0.
            out.add(createNetworkPdu(true, DEFAULT_TTL, segO == 0 ? seq : nextSequenceNumber(), src, dst,
                    SecureUtils.concat(head, part)));
        }
        return out;
    }

    /**
     * The network PDUs of an access message (opcode and parameters): encrypted with the
     * application key (AKF 1, its AID) or, when key is the device key, with the device nonce
     * (AKF 0); one unsegmented PDU for up to 15 bytes, else segments of 12 bytes.
     */
    public List<byte[]> createAccessPdus(byte[] accessPdu, byte[] key, boolean useAppKey, byte[] src, byte[] dst) {
        List<byte[]> out = new ArrayList<>();
        int seq = nextSequenceNumber();
        byte[] tail = dst;
        // One sequence number serves both the nonce and segment 0; the nonce type and AKF follow
        // useAppKey, but key is used as given in either case.
        byte[] nonce = nonce(useAppKey ? NONCE_APPLICATION : NONCE_DEVICE, 0, seq, src, tail);
        // the nonce carries src then dst; the IV index follows
        byte[] encrypted = SecureUtils.encryptCCM(accessPdu, key, nonce, 4);
        // The AKF bit 0x40 is combined with the AID from k4 of the key, or the byte is 0 for a
        // device-key message.
        int aidByte = useAppKey ? (0x40 | SecureUtils.calculateK4(key)) : 0;
        if (encrypted.length <= 15) {
            out.add(createNetworkPdu(false, DEFAULT_TTL, seq, src, dst, SecureUtils.concat(new byte[]{(byte) aidByte}, encrypted)));
            return out;
        }
        // 12-byte segments: 30 encrypted bytes give (30 + 11) / 12 - 1 = 2, so the segments hold
        // 12, 12 and 6 bytes.
        int segN = (encrypted.length + 11) / 12 - 1;
        int seqZero = seq & 0x1FFF;
        for (int segO = 0; segO <= segN; segO++) {
            byte[] head = {(byte) (0x80 | aidByte), (byte) (seqZero >> 6),
                    (byte) (((seqZero & 0x3F) << 2) | (segO >> 3)), (byte) (((segO & 7) << 5) | segN)};
            byte[] part = Arrays.copyOfRange(encrypted, segO * 12, Math.min(encrypted.length, segO * 12 + 12));
            out.add(createNetworkPdu(false, DEFAULT_TTL, segO == 0 ? seq : nextSequenceNumber(), src, dst,
                    SecureUtils.concat(head, part)));
        }
        return out;
    }

    /** A received network PDU, read back: null when it is not for this network key or its MIC fails. */
    public NetworkPdu parseNetworkPdu(byte[] pdu) {
        // 14 bytes is the minimum that leaves 7 ciphertext bytes for the PECB after the 7-byte
        // header; only the low 7 bits of byte 0 are compared, and the current ivIndex is used
        // whatever the IVI bit says.
        if (networkKey == null || pdu == null || pdu.length < 14 || (pdu[0] & 0x7F) != networkKey.getNid()) {
            return null;
        }
        byte[] encrypted = Arrays.copyOfRange(pdu, 7, pdu.length);
        byte[] pecb = pecb(encrypted);
        byte[] header = new byte[6];
        for (int i = 0; i < 6; i++) {
            header[i] = (byte) (pdu[1 + i] ^ pecb[i]);
        }
        NetworkPdu out = new NetworkPdu();
        out.ctl = (header[0] & 0x80) != 0;
        out.ttl = header[0] & 0x7F;
        out.seq = ((header[1] & 0xFF) << 16) | ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
        out.src = new byte[]{header[4], header[5]};
        // The nonce is rebuilt from the unmasked CTL/TTL byte, the sequence and src, and the MIC
        // size follows CTL, mirroring seal.
        byte[] nonce = nonce(NONCE_NETWORK, header[0] & 0xFF, out.seq, out.src, new byte[2]);
        byte[] plain = SecureUtils.decryptCCM(encrypted, networkKey.getEncryptionKey(), nonce, out.ctl ? 8 : 4);
        // At least two destination bytes and one transport byte must remain.
        if (plain == null || plain.length < 3) {
            return null;
        }
        out.dst = Arrays.copyOfRange(plain, 0, 2);
        out.transportPdu = Arrays.copyOfRange(plain, 2, plain.length);
        return out;
    }

    /** The fields of a received network PDU. */
    public static class NetworkPdu {
        public boolean ctl;
        public int ttl;
        public int seq;
        public byte[] src;
        public byte[] dst;
        public byte[] transportPdu;
    }
}
