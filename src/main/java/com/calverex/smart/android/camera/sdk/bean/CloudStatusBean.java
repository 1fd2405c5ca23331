/*
 * Carries the cloud storage status code and, where there is one, the decryption key. The
 * no-argument constructor leaves status 0 and the key null, and the one-argument constructor
 * leaves the key null.
 */
package com.calverex.smart.android.camera.sdk.bean;

/**
 * The state of a camera's cloud storage service: 10010 running, 10011 expired, 10001 none; with a
 * service, the key that decrypts its recordings.
 */
public class CloudStatusBean {

    private int status;
    private String encryptKey;

    public CloudStatusBean() {
    }

    public CloudStatusBean(int status) {
        this.status = status;
    }

    public CloudStatusBean(int status, String encryptKey) {
        this.status = status;
        this.encryptKey = encryptKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }
}
