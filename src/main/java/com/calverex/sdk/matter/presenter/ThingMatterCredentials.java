package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.KeypairDelegate;

/**
 * Thing matter credentials
 */
public enum ThingMatterCredentials {
    INSTANCE;

    static {
        // The native methods below need this library loaded before first use; loading it in the
        // enum's static initializer ensures that.
        System.loadLibrary("CHIPController");
    }

    /**
     * Generate RCAC method
     * @param keypair {@link KeypairDelegate}
     * @param fabricId fabric id
     * @return rcac character string
     */
    public native String generateRCAC(KeypairDelegate keypair, long fabricId);

    /**
     * Generate ICAC method
     * @param rootKeypair {@link KeypairDelegate}
     * @param intermediateKeypair {@link KeypairDelegate}
     * @param csr  byte array
     * @return icac character string
     */
    public native String generateICAC(KeypairDelegate rootKeypair,
                                      KeypairDelegate intermediateKeypair,
                                      byte[] csr);

    /**
     * Generate NOC method
     * @param keypair {@link KeypairDelegate}
     * @param csr  byte array
     * @param icac icac byte array
     * @param fabricId fabric id
     * @param nodeId node id
     * @return noc character string
     */
    public native String generateNodeOperationalCertificate(KeypairDelegate keypair,
                                                            byte[] csr,
                                                            byte[] icac,
                                                            long fabricId,
                                                            long nodeId);

    /**
     * Check if the session has expired
     */
    public native boolean sessionExpired(long pointer);

    /**
     * Takes root and intermediate keypairs, unlike generateNodeOperationalCertificate, which takes
     * only the signing keypair and the ICAC bytes.
     */
    public native String generateNOC(KeypairDelegate rootKeypair,
                                     KeypairDelegate intermediateKeypair,
                                     byte[] csr,
                                     long fabricId,
                                     long nodeId);

}
