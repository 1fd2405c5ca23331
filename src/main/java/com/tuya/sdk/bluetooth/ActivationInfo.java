/*
 * Plain mutable holder for one device's identifiers, keys, payload and connection flags; it has no
 * behavior.
 */
package com.tuya.sdk.bluetooth;

public class ActivationInfo {

    public String uuid;

    public String mac;

    public String authKey;

    public byte[] payload;

    public boolean encrypted = false;

    public String deviceId;

    public boolean connected = false;

    public boolean needBeaconKey;

    public String beaconKey;
}
