/*
 * Checks the mesh cryptography helpers against fixed vectors, then drives MeshParams and
 * SigMeshCommandSender end to end with no device. A MeshParams instance must be started with a
 * network key, a node and a four-byte IV index before it builds or parses any PDU. Every PDU a
 * test builds is read back through parseNetworkPdu on the same instance, which exposes the lower
 * transport bytes for checking. The last test swaps the Bluetooth write for a recorder that
 * answers each write at once, so the whole chunked send and its callback finish inside one call.
 */
package com.tuya.sdk.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tuya.sdk.sigmesh.bean.NetworkKey;
import com.tuya.sdk.sigmesh.bean.ProvisionedMeshNode;
import com.tuya.sdk.blelib.connect.response.BleWriteResponse;
import com.tuya.sdk.sigmesh.util.SecureUtils;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The mesh security functions against the published test data (RFC 4493 for AES-CMAC, the Mesh
 * Profile's sample data for s1, k2, k3 and k4), and the network layer of a mesh link: a PDU it
 * seals reads back, and one sealed under another key does not.
 */
@RunWith(RobolectricTestRunner.class)
public class SigMeshCryptoTest {

    /**
     * Turns a hex literal into bytes through ByteUtils4, so the vectors below can be written as
     * text.
     */
    private static byte[] hex(String s) {
        return ByteUtils4.hexToBytes(s);
    }

    @Test
    public void aesCmacMatchesRfc4493() {
        byte[] key = hex("2b7e151628aed2a6abf7158809cf4f3c");
        // The zero-length message takes the padded last-block path of AES-CMAC and the 16-byte
        // message the complete-block path, so both subkeys are exercised.
        assertArrayEquals(hex("bb1d6929e95937287fa37d129b756746"), SecureUtils.calculateCMAC(new byte[0], key));
        assertArrayEquals(hex("070a16b46b4d4144f79bdd9dd04a287c"),
                SecureUtils.calculateCMAC(hex("6bc1bee22e409f96e93d7e117393172a"), key));
    }

    @Test
    public void keyDerivationMatchesMeshSampleData() {
        assertArrayEquals(hex("b73cefbd641ef2ea598c2b6efb62f79c"), SecureUtils.calculateSalt("test"));

        // Key index 0 with the sample network key; the getters are compared with the sample k2
        // outputs of that key (NID, encryption key, privacy key) and its k3 output (network ID).
        NetworkKey master = new NetworkKey(0, hex("f7a2a44f8e8a8029064f173ddc1e2b00"));
        assertEquals(0x7f, master.getNid());
        assertArrayEquals(hex("9f589181a0f50de73c8070c7a6d27f46"), master.getEncryptionKey());
        assertArrayEquals(hex("4c715bd4a64b938f99b453351653124f"), master.getPrivacyKey());
        assertArrayEquals(hex("ff046958233db014"), master.getNetworkId());

        assertEquals(0x38, SecureUtils.calculateK4(hex("3216d1509884b533248541792b877f98")));
        // The result 0x26 is the AID that the segmentation test expects in the header byte for
        // this same application key.
        assertEquals(0x26, SecureUtils.calculateKeyIndex(hex("6351a8f2f6682d87a87fec9357e0a69f")));
    }

    @Test
    public void networkPduReadsBackOnlyUnderItsOwnKey() {
        MeshParams link = new MeshParams();
        ProvisionedMeshNode node = new ProvisionedMeshNode();
        node.meshId = "mesh-crypto-test";
        // start must run before any PDU work; the four hex bytes serve as the IV index, and the
        // fourth argument is null here and in every test.
        link.start(new NetworkKey(0, hex("7dd7364cd842ad18c17c2b820c84c3d6")), node, hex("12345678"), null);

        byte[] src = hex("0003");
        byte[] dst = hex("1201");
        byte[] transport = hex("034b50057e400000010000");
        // Arguments in order: CTL set, TTL 0, sequence number 1, then the two-byte source and
        // destination and the transport PDU; parseNetworkPdu must return each of them unchanged.
        byte[] pdu = link.createNetworkPdu(true, 0, 0x000001, src, dst, transport);
        // IVI is the low bit of the IV index (0x78 -> 0), then the NID of the key
        assertEquals(0x68, pdu[0] & 0xFF);

        MeshParams.NetworkPdu read = link.parseNetworkPdu(pdu);
        assertEquals(true, read.ctl);
        assertEquals(0, read.ttl);
        assertEquals(1, read.seq);
        assertArrayEquals(src, read.src);
        assertArrayEquals(dst, read.dst);
        assertArrayEquals(transport, read.transportPdu);

        MeshParams other = new MeshParams();
        // The second key differs from the first only in its last byte, and the node and IV index
        // are the same, so the key is all that separates the two links.
        other.start(new NetworkKey(0, hex("7dd7364cd842ad18c17c2b820c84c3d7")), node, hex("12345678"), null);
        byte[] foreign = Arrays.copyOf(pdu, pdu.length);
        // Rewriting the first byte with the other key's NID makes the header name that key, so the
        // null below cannot be put down to an NID mismatch alone.
        foreign[0] = (byte) other.getNetworkKey().getNid();
        assertNull(other.parseNetworkPdu(foreign));
    }

    @Test
    public void longAccessMessageIsSegmentedIntoTwelveByteParts() {
        MeshParams link = new MeshParams();
        ProvisionedMeshNode node = new ProvisionedMeshNode();
        node.meshId = "mesh-crypto-test-2";
        link.start(new NetworkKey(0, hex("7dd7364cd842ad18c17c2b820c84c3d6")), node, new byte[4], null);
        byte[] appKey = hex("6351a8f2f6682d87a87fec9357e0a69f");
        // 20 access bytes + 4 MIC = 24 bytes: two segments of 12
        List<byte[]> pdus = link.createAccessPdus(new byte[20], appKey, true, hex("0001"), hex("0002"));
        assertEquals(2, pdus.size());
        for (int i = 0; i < pdus.size(); i++) {
            // Each segment is a separate network PDU; parsing it back with the same link yields
            // its lower transport PDU.
            byte[] lower = link.parseNetworkPdu(pdus.get(i)).transportPdu;
            // SEG bit 0x80, AKF bit 0x40 and AID 0x26, the value calculateKeyIndex gives for this
            // application key.
            assertEquals(0x80 | 0x40 | 0x26, lower[0] & 0xFF);
            // SegO spans the low two bits of byte 2 and the top three bits of byte 3, so it reads
            // 0 for the first segment and 1 for the second.
            assertEquals(i, ((lower[2] & 0x03) << 3) | ((lower[3] & 0xE0) >> 5));
            // SegN holds the last segment index, which is 1 for two segments.
            assertEquals(1, lower[3] & 0x1F);
            // Four header bytes plus a 12-byte segment.
            assertEquals(16, lower.length);
        }
        // a short one goes unsegmented: AKF|AID, then 2 + 4 bytes
        byte[] lower = link.parseNetworkPdu(
                link.createAccessPdus(hex("8201"), appKey, true, hex("0001"), hex("0002")).get(0)).transportPdu;
        // The SEG bit is absent; only AKF and AID remain in the first byte.
        assertEquals(0x40 | 0x26, lower[0] & 0xFF);
        assertEquals(7, lower.length);
    }

    @Test
    public void proxyPduLongerThanTheMtuGoesOutInChunksEachWithItsSarHeader() {
        final List<byte[]> written = new ArrayList<>();
        SigMeshCommandSender sender = new SigMeshCommandSender() {
            @Override
            public void writeCharacteristic(CommandBean bean, BleWriteResponse response) {
                written.add(bean.data);
                // Every write succeeds at once with status 0, which lets the results list be
                // checked right after sendInChunks returns.
                response.onResponse(0);
            }
        };
        // proxy header (network PDU) and 39 bytes: 19 + 19 + 1 bytes behind three headers
        byte[] pdu = new byte[40];
        for (int i = 1; i < pdu.length; i++) {
            pdu[i] = (byte) i;
        }
        final List<String> results = new ArrayList<>();
        // A limit of 20 bytes per write leaves 19 payload bytes behind each one-byte header.
        sender.sendInChunks(sender.buildWriteCommand("AA:BB:CC:DD:EE:09", pdu, CommandBean.CommandType.WRITE_NO_RESPONSE),
                20, new BaseCommandSender.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        results.add("ok");
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        results.add(code);
                    }
                });

        assertEquals("[ok]", results.toString());
        assertEquals(3, written.size());
        // SAR values for the first, continuation and last segment, in write order.
        int[] sar = {0x40, 0x80, 0xC0};
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (int i = 0; i < written.size(); i++) {
            byte[] chunk = written.get(i);
            assertEquals(true, chunk.length <= 20);
            assertEquals(sar[i] | MeshProtocol.PROXY_NETWORK_PDU, chunk[0] & 0xFF);
            payload.write(chunk, 1, chunk.length - 1);
        }
        // The chunk payloads joined in order equal the input minus its first byte, because each
        // chunk carries its own header in place of that byte.
        assertArrayEquals(Arrays.copyOfRange(pdu, 1, pdu.length), payload.toByteArray());
    }
}
