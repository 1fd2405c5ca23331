/*
 * Public key pins for one host in the form the QUIC engine takes them, with subdomain coverage and
 * an expiry date; the constructor stores every argument as given.
 */
package com.calverex.smart.android.network.quic;

import java.util.Date;
import java.util.Set;

/**
 * The public key pins of one host, as the QUIC engine takes them.
 */
public class PublicKeyPinInfo {
    public String hostName;
    /**
     * byte arrays compare by identity, so the set does not merge pins with equal contents.
     */
    public Set<byte[]> pinsSha256;
    public boolean includeSubdomains;
    public Date expirationDate;

    public PublicKeyPinInfo(String hostName, Set<byte[]> pinsSha256, boolean includeSubdomains, Date expirationDate) {
        this.hostName = hostName;
        this.pinsSha256 = pinsSha256;
        this.includeSubdomains = includeSubdomains;
        this.expirationDate = expirationDate;
    }
}
