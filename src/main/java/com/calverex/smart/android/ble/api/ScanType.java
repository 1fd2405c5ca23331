package com.calverex.smart.android.ble.api;

/**
 * The enum Scan type.
 */
public enum ScanType {
    /**
     * Single scan type.
     */
    SINGLE,
    /**
     * Single qr scan type.
     */
    SINGLE_QR,
    /**
     * Mesh scan type.
     */
    MESH,
    /**
     * Sig mesh scan type.
     */
    SIG_MESH,
    /**
     * Normal scan type.
     */
    NORMAL,
    /**
     * Thing beacon scan type.
     */
    THING_BEACON
}
