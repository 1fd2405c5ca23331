/*
 * Holds only the BeaconBusiness it was created with, in a public final field.
 */
package com.tuya.sdk.bluetooth;

/** The beacon managers' cache of data points heard from devices, reported through the business. */
public class DpsCache {

    public final BeaconBusiness business;

    public DpsCache(BeaconBusiness business) {
        this.business = business;
    }
}
