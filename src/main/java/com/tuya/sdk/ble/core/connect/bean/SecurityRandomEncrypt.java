/*
 * Carries one string for the encrypted random; nothing here checks or converts it, so callers get
 * back exactly what was set.
 */
package com.tuya.sdk.ble.core.connect.bean;

/** A device's random as the cloud encrypted it for the secure pairing. */
public class SecurityRandomEncrypt {
    private String encryptedRandom;

    public String getEncryptedRandom() {
        return encryptedRandom;
    }

    public void setEncryptedRandom(String encryptedRandom) {
        this.encryptedRandom = encryptedRandom;
    }
}
