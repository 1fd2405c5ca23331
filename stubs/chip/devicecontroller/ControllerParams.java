// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller;

/** The fabric credentials and settings a controller is made with. */
public final class ControllerParams {
    private final Builder b;

    private ControllerParams(Builder builder) {
        // Keeps the builder itself rather than copying its values, so a setter called on the same
        // builder after build() also changes what this ControllerParams returns; the library's
        // ControllerParams copies the builder's fields when it is built.
        this.b = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public KeypairDelegate getKeypairDelegate() {
        return b.keypairDelegate;
    }

    public byte[] getRootCertificate() {
        return b.rootCertificate;
    }

    public byte[] getIntermediateCertificate() {
        return b.intermediateCertificate;
    }

    public byte[] getOperationalCertificate() {
        return b.operationalCertificate;
    }

    public byte[] getIpk() {
        return b.ipk;
    }

    public long getFabricId() {
        return b.fabricId;
    }

    public long getAdminSubject() {
        return b.adminSubject;
    }

    public int getControllerVendorId() {
        return b.controllerVendorId;
    }

    public boolean getAttemptNetworkScanWiFi() {
        return b.attemptNetworkScanWiFi;
    }

    public boolean getAttemptNetworkScanThread() {
        return b.attemptNetworkScanThread;
    }

    /** Collects the parameters. */
    public static final class Builder {
        private KeypairDelegate keypairDelegate;
        private byte[] rootCertificate;
        private byte[] intermediateCertificate;
        private byte[] operationalCertificate;
        private byte[] ipk;
        private long fabricId = 1;
        private long adminSubject;
        private int controllerVendorId = 0xFFF4;
        private boolean attemptNetworkScanWiFi;
        private boolean attemptNetworkScanThread;

        private Builder() {
        }

        public Builder setKeypairDelegate(KeypairDelegate keypairDelegate) {
            this.keypairDelegate = keypairDelegate;
            return this;
        }

        public Builder setRootCertificate(byte[] rootCertificate) {
            this.rootCertificate = rootCertificate;
            return this;
        }

        public Builder setIntermediateCertificate(byte[] intermediateCertificate) {
            this.intermediateCertificate = intermediateCertificate;
            return this;
        }

        public Builder setOperationalCertificate(byte[] operationalCertificate) {
            this.operationalCertificate = operationalCertificate;
            return this;
        }

        public Builder setIpk(byte[] ipk) {
            this.ipk = ipk;
            return this;
        }

        public Builder setFabricId(long fabricId) {
            this.fabricId = fabricId;
            return this;
        }

        public Builder setAdminSubject(long adminSubject) {
            this.adminSubject = adminSubject;
            return this;
        }

        public Builder setControllerVendorId(int controllerVendorId) {
            this.controllerVendorId = controllerVendorId;
            return this;
        }

        public Builder setAttemptNetworkScanWiFi(boolean attempt) {
            this.attemptNetworkScanWiFi = attempt;
            return this;
        }

        public Builder setAttemptNetworkScanThread(boolean attempt) {
            this.attemptNetworkScanThread = attempt;
            return this;
        }

        public ControllerParams build() {
            return new ControllerParams(this);
        }
    }
}
