/*
 * A plain holder for the token pair, its expiry time and a user id. ThingSmartNetWork keeps the
 * current instance in a static field: it is set on refresh and cleared when a refresh fails.
 */
package com.calverex.smart.android.network.bean;

/**
 * The access and refresh token of a highway session.
 */
public class TokenBean {
    private String accessToken;
    private String refreshToken;
    /**
     * Only stored; no method here compares it with the clock.
     */
    private long expireTime;
    private String uid;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
