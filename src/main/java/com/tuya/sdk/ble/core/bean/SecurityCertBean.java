/*
 * Both hex strings are set once in the constructor and cannot change afterwards.
 */
package com.tuya.sdk.ble.core.bean;

/** The server certificate sent to a device in its identity check: public key and CA signature (hex). */
public class SecurityCertBean {
    private final String publicKey;
    private final String caSignature;

    public SecurityCertBean(String publicKey, String caSignature) {
        this.publicKey = publicKey;
        this.caSignature = caSignature;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getCaSignature() {
        return caSignature;
    }
}
