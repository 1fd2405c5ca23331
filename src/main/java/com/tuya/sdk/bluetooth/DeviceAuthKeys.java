/*
 * A device uuid and the auth key the cloud issued for it, both held as public fields.
 */
package com.tuya.sdk.bluetooth;

/** The auth keys the cloud gave for devices to be paired into a mesh, one bean per device. */
public class DeviceAuthKeys {

    /** One device's uuid and its auth key. */
    public static class AuthKeyUuidBean {
        public String uuid;
        public String authKey;
    }
}
