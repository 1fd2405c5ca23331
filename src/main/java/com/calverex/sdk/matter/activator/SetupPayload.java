/*
 * Holds the fields of a parsed Matter onboarding code: version, vendor and product IDs,
 * commissioning flow, setup PIN, discriminator, optional QR code entries, discovery capabilities
 * and a gateway ID. The class is `Serializable`, so the nested `Discriminator` implements it as
 * well.
 */
package com.calverex.sdk.matter.activator;

import com.calverex.smart.sdk.bean.MatterQrCodeInfo;
import com.calverex.smart.sdk.enums.DiscoveryCapability;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Onboarding codes contain all the information required to pair
 * <p>
 * Matter device with a commissioner.
 */
public class SetupPayload implements Serializable {

    public int version;
    public int vendorId;
    public int productId;
    public int commissioningFlow;
    public long setupPinCode;
    public Discriminator discriminator;
    /**
     * This map is not initialized and stays null unless a caller sets it.
     */
    public Map<Integer, MatterQrCodeInfo> optionalQrCodeInfoMap;
    public Set<DiscoveryCapability> discoveryCapabilities;
    public String gwId;

    /**
     * Discovery capabilities start as an empty set, so callers can add to them without a null
     * check.
     */
    public SetupPayload() {
        this.discoveryCapabilities = new HashSet<>();
    }

    public void setGwId(String id) {
        gwId = id;
    }

    @Override
    public String toString() {
        // The `commissioningFlow` field is left out of this text.
        return "SetupPayload{" +
                "version=" + version +
                ", vendorId=" + vendorId +
                ", productId=" + productId +
                ", setupPinCode=" + setupPinCode +
                ", optionalQrCodeInfoMap=" + optionalQrCodeInfoMap +
                ", discoveryCapabilities=" + discoveryCapabilities +
                ", discriminator=" + discriminator +
                ", gwId='" + gwId + '\'' +
                '}';
    }

    /**
     * `shortDiscriminator` flags whether `value` holds the short form of the discriminator.
     */
    public static class Discriminator implements Serializable {
        public boolean shortDiscriminator;
        public int value;
    }
}
