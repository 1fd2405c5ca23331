package com.calverex.smart.android.blemesh.bean;

/**
 * Status of MeshClient
 */
public enum MeshClientStatusEnum {
    /**
     * Init status.
     */
    INIT,
    /**
     * Search status.
     */
    SEARCH,
    /**
     * Connecting status.
     */
    CONNECTING,
    /**
     * Connected status.
     */
    CONNECTED
}
