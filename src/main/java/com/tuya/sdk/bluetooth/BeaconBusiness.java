package com.tuya.sdk.bluetooth;

/**
 * Cloud requests of the beacon managers. No beacon request of the first commit reaches the cloud
 * yet, so it holds none; DpsCache takes it to report through.
 */
public class BeaconBusiness {
}
