// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller;

/** The certificate signing request a device made during commissioning. */
public final class CSRInfo {
    private final byte[] nonce;
    private final byte[] elements;
    private final byte[] elementsSignature;
    private final byte[] csr;

    public CSRInfo(byte[] nonce, byte[] elements, byte[] elementsSignature, byte[] csr) {
        this.nonce = nonce;
        this.elements = elements;
        this.elementsSignature = elementsSignature;
        this.csr = csr;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public byte[] getElements() {
        return elements;
    }

    public byte[] getElementsSignature() {
        return elementsSignature;
    }

    public byte[] getCSR() {
        return csr;
    }
}
