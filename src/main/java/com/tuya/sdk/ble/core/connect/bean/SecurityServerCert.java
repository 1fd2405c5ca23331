/*
 * Two independent string fields with plain accessors; neither is validated or decoded here, so hex
 * parsing and any signature check fall to whoever reads them.
 */
package com.tuya.sdk.ble.core.connect.bean;

/**
 * The server certificate the cloud hands out for the secure pairing of a device: the server's
 * public key and the CA's signature over it, both as hex text.
 */
public class SecurityServerCert {
    private String publicKey;
    private String caSignature;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getCaSignature() {
        return caSignature;
    }

    public void setCaSignature(String caSignature) {
        this.caSignature = caSignature;
    }
}
