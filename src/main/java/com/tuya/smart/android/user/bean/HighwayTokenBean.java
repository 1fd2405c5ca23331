/*
 * Plain holder of the token fields with getters and setters and no checks or conversions. Both
 * tokens are null and expireTime is 0 until set.
 */
package com.tuya.smart.android.user.bean;

/**
 * The token pair of a highway session as the cloud hands it out.
 */
public class HighwayTokenBean {
    private String accessToken;
    private String refreshToken;
    /**
     * Stored as given; nothing here compares it with the clock.
     */
    private long expireTime;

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
}
