/*
 * A holder with public fields; nothing here computes the MD5 or compares it with the token.
 */
package com.tuya.smart.android.ble.api.audio;

/** The voice service token a device handed over: the type asked for, the token and its MD5. */
public class AudioTokenBean {
    /** 0: the token is complete once its MD5 has arrived. */
    public int tokenRequestType;
    public String token;
    public String md5Token;
}
