/*
 * Sets and reads, as raw bytes, the address a link's proxy filter keeps.
 */
package com.tuya.sdk.bluetooth;

/** A link whose proxy filter holds the address the app listens on. */
public interface ProxyFilterTransport {
    void setFilterAddress(byte[] address);

    byte[] getFilterAddress();
}
