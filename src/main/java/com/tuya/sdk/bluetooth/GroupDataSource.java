package com.tuya.sdk.bluetooth;

/** A source of the frame keys of one device connection, by security flag. */
public interface GroupDataSource {

    /** The key of the security flag; null when the flag has none. */
    byte[] getSecretKey(int securityFlag);
}
