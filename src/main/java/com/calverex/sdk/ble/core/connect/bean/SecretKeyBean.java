/*
 * Holds three strings, localKey, secKey and sign, which start as null and can be read or written
 * either through the public fields or through the getters and setters, with no checks on values.
 */
package com.calverex.sdk.ble.core.connect.bean;

/**
 * The secret key bean.
 *
 */
public class SecretKeyBean {

    public String localKey;
    public String secKey;
    public String sign;

    public String getLocalKey() {
        return localKey;
    }

    public String getSecKey() {
        return secKey;
    }

    public String getSign() {
        return sign;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public void setSecKey(String secKey) {
        this.secKey = secKey;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
