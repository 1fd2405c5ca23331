/*
 * The same four fields as ActivatorResultParam; public and unchecked, so they are null or false
 * until set.
 */
package com.tuya.sdk.ble.core.protocol.entity;

/**
 * The keys the cloud gave for pairing a device: the encrypted auth key and random, and the beacon
 * key where the device needs one.
 */
public class AuthKeyParam {
    public String encryptedAuthKey;
    public String random;
    public boolean needBeaconKey;
    public String beaconKey;
}
