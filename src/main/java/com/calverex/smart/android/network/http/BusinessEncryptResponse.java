/*
 * Holds the fields of an encrypted answer as received, before any decryption. result stays
 * encrypted text, and sign is only stored; no check is done here.
 */
package com.calverex.smart.android.network.http;

/**
 * An encrypted cloud answer: the encrypted result, its time and its signature.
 */
public class BusinessEncryptResponse {
    private String result;
    /**
     * Stored as a long, 0 until set.
     */
    private long t;
    private String sign;
    private boolean success;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
