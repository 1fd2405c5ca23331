/*
 * Plain holder for three strings, secKey, localKey and sign, exposed as public fields and through
 * getters and setters that read or assign them directly.
 */
package com.calverex.sdk.config.bean;

public class UpdateSecretKeyBean {
    public String secKey;
    public String localKey;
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
