// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller;

/** What a device showed of itself during attestation. */
public final class AttestationInfo {
    private final int vendorId;
    private final int productId;
    private final byte[] dac;
    private final byte[] pai;

    public AttestationInfo(int vendorId, int productId, byte[] dac, byte[] pai) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.dac = dac;
        this.pai = pai;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getProductId() {
        return productId;
    }

    public byte[] getDAC() {
        return dac;
    }

    public byte[] getPAI() {
        return pai;
    }
}
