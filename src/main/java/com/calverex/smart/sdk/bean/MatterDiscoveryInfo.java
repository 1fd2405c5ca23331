/*
 * Public fields hold the discovery data exactly as given. The class reads commissioningMode in one
 * check and prints a subset of the fields in toString.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * A commissionable Matter device found by mDNS: where it answers and what its TXT record says
 * (D, CM, VP, DT, DN, RI, TRI, PH, T, SII, SAI, PI); uuidInfo and establishResult are filled in
 * while commissioning.
 */
public class MatterDiscoveryInfo implements Serializable {
    public String ipAddress;
    public int port;
    /**
     * These ints read 0 until they are set, so 0 cannot be told apart from a value that was never
     * filled in.
     */
    public int discriminator;
    public int commissioningMode;
    public int vendorId;
    public int productId;
    public int deviceType;
    public String deviceName;
    public String rotatingDeviceIdentifier;
    public String thingRotatingDeviceIdentifier;
    public int pairingHint;
    public int tcp;
    public int sleepyIdleInterval;
    public int sleepyActiveInterval;
    public String pairingInstructions;
    public UuidInfo uuidInfo;
    public EstablishResult establishResult;

    /** CM=2: the device's commissioning window was opened by an administrator (enhanced method). */
    public boolean isEnhanceCommissioningMethod() {
        // Any other value, including the default 0 of an unset field, gives false.
        return commissioningMode == 2;
    }

    @Override
    public String toString() {
        // Prints only the address and the first TXT values; the identifiers, pairing data, sleep
        // intervals, uuidInfo and establishResult are left out.
        return "MatterDiscoveryInfo{ipAddress='" + ipAddress + "', port=" + port + ", discriminator="
                + discriminator + ", commissioningMode=" + commissioningMode + ", vendorId=" + vendorId
                + ", productId=" + productId + ", deviceType=" + deviceType + ", deviceName='" + deviceName
                + "'}";
    }
}
