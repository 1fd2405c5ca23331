/*
 * Runs the key-exchange half of PB-GATT provisioning for one device, driven by the PDUs the device
 * returns through onPdu. handle creates a P-256 key pair and sends its public key. The device's
 * public key then yields the ECDH secret, confirmation salt and confirmation key, and a
 * confirmation over a fresh random is sent. The device's confirmation is stored and the
 * provisioner random is sent. The device's random is checked against that stored confirmation,
 * then the session key, nonce and device key are derived and the provisioning data is sent
 * encrypted. Provisioning Complete marks the device as provisioned; the fields fill in this order.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.sdk.sigmesh.bean.ProvisionedMeshNode;
import com.tuya.sdk.sigmesh.bean.UnprovisionedMeshNode;
import com.tuya.sdk.sigmesh.util.SecureUtils;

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
import java.util.Arrays;

import javax.crypto.KeyAgreement;

/**
 * The key exchange and data of PB-GATT provisioning (Mesh Profile 5.4.2): public keys (P-256
 * ECDH), confirmations and randoms (no OOB, zero AuthValue), then the provisioning data encrypted
 * with the session key; on Provisioning Complete the device becomes a provisioned node with its
 * device key.
 */
public class KeyStep extends ProvisionStep {
    public final MeshParams session;
    private KeyPair keyPair;
    private byte[] provisionerPublicKey;
    /**
     * Shared ECDH secret, the input to every k1 derivation below; onDevice clears it.
     */
    private byte[] ecdhSecret;
    private byte[] confirmationSalt;
    private byte[] confirmationKey;
    private byte[] randomProvisioner;
    /**
     * The device's confirmation, kept until its random arrives so the two can be checked together.
     */
    private byte[] deviceConfirmation;
    private final SecureRandom random = new SecureRandom();

    public KeyStep(ProvisionStep.Listener listener, MeshParams session) {
        super(listener);
        this.session = session;
    }

    public void handle(SigMeshSearchDeviceBean device) {
        // A device with no unprovisioned node attached is ignored without calling the listener.
        if (nodeOf(device) == null) {
            return;
        }
        this.device = device;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            keyPair = generator.generateKeyPair();
            ECPoint w = ((ECPublicKey) keyPair.getPublic()).getW();
            // The public-key PDU carries the raw X and Y coordinates, 32 bytes each, 64 bytes in
            // all.
            provisionerPublicKey = SecureUtils.concat(unsigned32(w.getAffineX()), unsigned32(w.getAffineY()));
        } catch (Exception e) {
            listener.onFailure(device, "20015", "key pair: " + e.getMessage());
            return;
        }
        // 0x03 is the Provisioning Public Key type; onPdu expects the device's key under the same
        // type.
        listener.sendPdu(SecureUtils.concat(new byte[]{0x03}, provisionerPublicKey));
    }

    @Override
    public void onPdu(SearchDeviceBean from, byte[] pdu) {
        // Ignores PDUs from any other device, or before handle made a key pair. Devices are
        // compared by identity, not equals.
        if (device == null || from != device || keyPair == null) {
            return;
        }
        UnprovisionedMeshNode node = nodeOf(device);
        if (node == null) {
            return;
        }
        try {
            // The first byte is the PDU type. An empty PDU throws here, and the catch reports it
            // as a failure.
            switch (pdu[0]) {
                case 0x03:
                    onDevicePublicKey(node, Arrays.copyOfRange(pdu, 1, 65));
                    break;
                case 0x05:
                    // The device's confirmation can only be verified once its random is known. So
                    // it is stored, and the provisioner random (0x06) is sent, which prompts the
                    // device to send its own random.
                    deviceConfirmation = Arrays.copyOfRange(pdu, 1, 17);
                    listener.sendPdu(SecureUtils.concat(new byte[]{0x06}, randomProvisioner));
                    break;
                case 0x06:
                    onDeviceRandom(node, Arrays.copyOfRange(pdu, 1, 17));
                    break;
                case 0x08:
                    // device is cleared before onSuccess, so any later PDU for this run is
                    // ignored.
                    ProvisionedMeshNode provisioned = new ProvisionedMeshNode(node);
                    ((SigMeshSearchDeviceBean) device).setProvisionedMeshNode(provisioned);
                    SearchDeviceBean done = device;
                    device = null;
                    listener.onSuccess(done);
                    break;
                // Provisioning Failed from the device ends the run through the listener.
                case 0x09:
                    listener.onFailure(device, "20015", "device reported provisioning failed");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            listener.onFailure(device, "20015", "provisioning: " + e.getMessage());
        }
    }

    private void onDevicePublicKey(UnprovisionedMeshNode node, byte[] devicePublicKey) throws Exception {
        ECPublicKey own = (ECPublicKey) keyPair.getPublic();
        // The coordinates are read as unsigned big-endian. The device's key is built on the curve
        // parameters of the phone's own key, so both sides share P-256.
        ECPoint point = new ECPoint(new BigInteger(1, Arrays.copyOfRange(devicePublicKey, 0, 32)),
                new BigInteger(1, Arrays.copyOfRange(devicePublicKey, 32, 64)));
        KeyFactory factory = KeyFactory.getInstance("EC");
        ECPublicKey peer = (ECPublicKey) factory.generatePublic(new ECPublicKeySpec(point, own.getParams()));
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(keyPair.getPrivate());
        agreement.doPhase(peer, true);
        ecdhSecret = agreement.generateSecret();
        // The confirmation inputs are the invite, capabilities and start parameters, then the
        // provisioner's public key, then the device's. The device computes the same bytes, so this
        // order must not change.
        byte[] inputs = concatAll(node.inviteParams, node.capabilitiesParams, node.startParams,
                provisionerPublicKey, devicePublicKey);
        confirmationSalt = SecureUtils.calculateSalt(inputs);
        confirmationKey = SecureUtils.calculateK1(ecdhSecret, confirmationSalt, ascii("prck"));
        // A fresh 16-byte random for each run. Sending it later lets the device check the
        // confirmation sent now.
        randomProvisioner = new byte[16];
        random.nextBytes(randomProvisioner);
        byte[] confirmation = confirmation(confirmationKey, randomProvisioner);
        listener.sendPdu(SecureUtils.concat(new byte[]{0x05}, confirmation));
    }

    private void onDeviceRandom(UnprovisionedMeshNode node, byte[] randomDevice) {
        // Recomputes the device's confirmation from its random under the same key. A mismatch
        // stops the run before any provisioning data is sent.
        if (!Arrays.equals(confirmation(confirmationKey, randomDevice), deviceConfirmation)) {
            listener.onFailure(device, "20015", "device confirmation does not match");
            return;
        }
        // The provisioning salt covers the confirmation salt and both randoms, provisioner's
        // first. The session key, nonce and device key all come from it, using different ASCII
        // labels.
        byte[] provisioningSalt = SecureUtils.calculateSalt(concatAll(confirmationSalt, randomProvisioner, randomDevice));
        byte[] sessionKey = SecureUtils.calculateK1(ecdhSecret, provisioningSalt, ascii("prsk"));
        // The nonce is the last 13 bytes, indexes 3 to 15, of the 16-byte k1 output.
        byte[] nonce = Arrays.copyOfRange(SecureUtils.calculateK1(ecdhSecret, provisioningSalt, ascii("prsn")), 3, 16);
        node.setDeviceKey(SecureUtils.calculateK1(ecdhSecret, provisioningSalt, ascii("prdk")));
        byte[] data = provisioningData(node);
        // CCM with an 8-byte MIC, so the 25 data bytes become 33 encrypted bytes after the 0x07
        // type byte.
        byte[] encrypted = SecureUtils.encryptCCM(data, sessionKey, nonce, 8);
        listener.sendPdu(SecureUtils.concat(new byte[]{0x07}, encrypted));
    }

    /** Network key (16), key index (2), flags (1), IV index (4), unicast address (2). */
    public static byte[] provisioningData(UnprovisionedMeshNode node) {
        // 16 + 2 + 1 + 4 + 2 = 25 bytes. The key index and flags are written as 0, and a null IV
        // index is written as four zero bytes. The puts throw if the parts add up to more than 25
        // bytes.
        ByteBuffer b = ByteBuffer.allocate(25);
        b.put(node.getNetworkKey());
        b.putShort((short) 0);
        b.put((byte) 0);
        b.put(node.getIvIndex() == null ? new byte[4] : node.getIvIndex());
        b.put(node.getUnicastAddress());
        return b.array();
    }

    /** Confirmation = AES-CMAC under the confirmation key of the random and a zero AuthValue. */
    public static byte[] confirmation(byte[] confirmationKey, byte[] random) {
        // The same function checks the device's confirmation, so both sides must use this 32-byte
        // input: the random followed by 16 zero bytes.
        return SecureUtils.calculateCMAC(SecureUtils.concat(random, new byte[16]), confirmationKey);
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concatAll(byte[]... parts) {
        byte[] out = new byte[0];
        for (byte[] part : parts) {
            out = SecureUtils.concat(out, part);
        }
        return out;
    }

    /**
     * BigInteger.toByteArray may add a leading sign byte (33 bytes) or drop leading zeros (fewer
     * than 32 bytes). This keeps the last 32 bytes and left-pads with zeros; for example, a
     * 31-byte value gets one zero in front.
     */
    private static byte[] unsigned32(BigInteger value) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[32];
        int copy = Math.min(32, raw.length);
        System.arraycopy(raw, raw.length - copy, out, 32 - copy, copy);
        return out;
    }

    @Override
    public void onDevice(SearchDeviceBean device) {
        // Switching devices drops the key pair and secret, so onPdu ignores everything until
        // handle runs again.
        super.onDevice(device);
        keyPair = null;
        ecdhSecret = null;
    }
}
