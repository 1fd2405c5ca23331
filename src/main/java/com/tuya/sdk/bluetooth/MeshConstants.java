package com.tuya.sdk.bluetooth;

/**
 * Shared mesh limits and paths; TIMEOUT_SECONDS is in seconds.
 */
public class MeshConstants {

    public static final int TIMEOUT_SECONDS = 24;
    public static final int PROXY_TYPE = 2;
    public static final int MAX_RETRY = 5;
    public static final String MESH_INBOX_PATH = "smart/mb/in/";
    /**
     * PDU size in bytes.
     */
    public static final int PDU_LENGTH = 28;
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
}
