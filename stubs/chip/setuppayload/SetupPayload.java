// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers.
package chip.setuppayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** What a Matter QR code or manual pairing code says about a device. */
public class SetupPayload {
    public int version;
    public int vendorId;
    public int productId;
    public int commissioningFlow;
    public Set<DiscoveryCapability> discoveryCapabilities = new HashSet<>();
    public int discriminator;
    /** True when only the upper 4 bits of the discriminator are known (manual codes). */
    public boolean hasShortDiscriminator;
    public long setupPinCode;
    public Map<Integer, OptionalQRCodeInfo> optionalQRCodeInfo = new HashMap<>();

    public void addOptionalQRCodeInfo(OptionalQRCodeInfo info) {
        optionalQRCodeInfo.put(info.tag, info);
    }

    @Override
    public String toString() {
        return "SetupPayload{version=" + version + ", vendorId=" + vendorId + ", productId=" + productId
                + ", commissioningFlow=" + commissioningFlow + ", discoveryCapabilities=" + discoveryCapabilities
                + ", discriminator=" + discriminator + ", optionalQRCodeInfo=" + optionalQRCodeInfo + "}";
    }
}
