/*
 * Wraps one network key and gives out the values derived from it. The k2 result is computed once
 * and cached, while the network id is recomputed on every call.
 */
package com.tuya.sdk.sigmesh.bean;

import com.tuya.sdk.sigmesh.util.SecureUtils;

import java.util.Arrays;

/**
 * A mesh network key with its index and the keys derived from it by k2 (NID, encryption key,
 * privacy key) and k3 (network id).
 */
public class NetworkKey {
    public final int keyIndex;
    public final byte[] key;
    private byte[] k2;

    public NetworkKey(int keyIndex, byte[] key) {
        this.keyIndex = keyIndex;
        // The key is copied, so later changes to the caller's array do not reach it. getKey hands
        // out copies for the same reason.
        this.key = key == null ? new byte[16] : key.clone();
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public byte[] getKey() {
        return key.clone();
    }

    private byte[] k2() {
        if (k2 == null) {
            // P is the single byte 0x00 (the master credentials). The 33-byte result serves the
            // NID and both keys.
            k2 = SecureUtils.calculateK2(key, new byte[]{0});
        }
        return k2;
    }

    public int getNid() {
        // Always 0 to 127, because calculateK2 masks this byte with 0x7F.
        return k2()[0];
    }

    public byte[] getEncryptionKey() {
        return Arrays.copyOfRange(k2(), 1, 17);
    }

    public byte[] getPrivacyKey() {
        return Arrays.copyOfRange(k2(), 17, 33);
    }

    public byte[] getNetworkId() {
        return SecureUtils.calculateK3(key);
    }
}
