/*
 * Public fields with no checks; the strings stay null and the flag false until whoever builds the
 * result fills them.
 */
package com.tuya.sdk.ble.core.protocol.entity;

/**
 * The result of activating a device in the cloud during a connect: the encrypted auth key and
 * random, and the beacon key where the device needs one.
 */
public class ActivatorResultParam {
    public String encryptedAuthKey;
    public String random;
    public boolean needBeaconKey;
    public String beaconKey;
}
