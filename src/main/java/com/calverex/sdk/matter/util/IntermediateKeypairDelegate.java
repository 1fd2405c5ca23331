/*
 * Supplies the CHIP controller's KeypairDelegate with a P-256 signing key pair kept in the Android
 * Keystore under one fixed alias. The constructor opens the keystore and either loads the stored
 * entry or generates a new one. getPublicKey and ecdsaSignMessage then work from the cached key
 * fields. Every failure is logged and swallowed, so keys can stay null and calls return empty or
 * null results instead of throwing.
 */
package com.calverex.sdk.matter.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import chip.devicecontroller.KeypairDelegate;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import com.calverex.smart.android.common.utils.L;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;

public enum IntermediateKeypairDelegate implements KeypairDelegate {

    INSTANCE;

    public static final String TAG = "IntermediateKeypairDelegate";

    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";

    private static final String THING_ISSUER_KEYPAIR = "IntermediateKeypair";

    private  KeyStore mStore;

    private PrivateKey privateKey;

    private PublicKey publicKey;

    /**
     * Runs once, the first time INSTANCE is touched; load(null) initialises the AndroidKeyStore
     * provider, which takes no stream or password.
     */
    IntermediateKeypairDelegate() {
        try {
            mStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            mStore.load(null);
            loadKey();
        } catch (Throwable e) {
            e.printStackTrace();
            L.i("thing-matter", e.toString(), e);
        }
    }

    private void loadKey(){
        try {
            if (mStore.containsAlias(THING_ISSUER_KEYPAIR)) {
                // Keystore entries have no password, hence null; the private key is a handle whose
                // material stays in the keystore, and the public key comes from the entry's
                // certificate.
                privateKey = (PrivateKey) mStore.getKey(THING_ISSUER_KEYPAIR, null);
                publicKey = mStore.getCertificate(THING_ISSUER_KEYPAIR).getPublicKey();
            } else {
                generatePrivateKey();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            L.i("thing-matter", e.toString(), e);
        }
    }

    @Override
    public byte[] ecdsaSignMessage(byte[] message) throws KeypairException {
        L.i("thing-matter", "IntermediateKeypairDelegate ecdsaSignMessage") ;
        try {
            // SHA256withECDSA hashes the message with SHA-256 and returns a DER-encoded ECDSA
            // signature; on any error the method returns an empty array, so callers must check the
            // length.
            java.security.Signature signature = java.security.Signature.getInstance("SHA256withECDSA");
            signature.initSign(privateKey);
            signature.update(message);
            return signature.sign();
        } catch (Exception e) {
            e.printStackTrace();
            L.i("thing-matter", e.toString(), e);
        }
        return new byte[0];
    }

    @Override
    public byte[] createCertificateSigningRequest() throws KeypairException {
        return new byte[0];
    }

    @Override
    public void generatePrivateKey() {
        try {
            L.i("thing-matter", "IntermediateKeypairDelegate generatePrivateKey") ;
            // Generates only when at least one cached key is missing. A pair generated with the
            // AndroidKeyStore provider is stored under the alias, so later runs of the constructor
            // find it through containsAlias. SHA-256, which signing uses, is among the allowed
            // digests.
            if (publicKey != null && privateKey != null) {
                return;
            }
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
            kpg.initialize(
                    new KeyGenParameterSpec.Builder(
                            THING_ISSUER_KEYPAIR, KeyProperties.PURPOSE_SIGN)
                            .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384, KeyProperties.DIGEST_SHA512)
                            .build());
            KeyPair keyPair = kpg.generateKeyPair();
            privateKey = keyPair.getPrivate();
            publicKey = keyPair.getPublic();
        } catch (Exception e) {
            e.printStackTrace();
            L.i("thing-matter", e.toString(), e);
        }
    }

    @Override
    public byte[] getPublicKey() throws KeypairException {
        L.i("thing-matter", "IntermediateKeypairDelegate getPublicKey") ;
        // Tries to generate if the constructor left no key; still null means generation failed,
        // and null is returned.
        if (publicKey == null) {
            generatePrivateKey();
        }
        if (publicKey == null) {
            return null;
        }
        // Strips the X.509 SubjectPublicKeyInfo wrapper and returns the raw key bits; for a P-256
        // key that is the 65-byte uncompressed point 0x04 followed by X and Y.
        SubjectPublicKeyInfo subjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(publicKey.getEncoded());
        return subjectPublicKeyInfo.getPublicKeyData().getOctets();
    }
}
