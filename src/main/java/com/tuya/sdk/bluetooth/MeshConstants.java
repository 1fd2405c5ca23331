package com.tuya.sdk.bluetooth;

/**
 * Shared mesh limits, paths, default key and status; TIMEOUT_SECONDS is in seconds.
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

    /**
     * 默认的秘钥
     */
    public static final byte[] DEFAULT_PASSWORD_KEY = ByteStringUtils.toFixedLengthBytes("YOUR_DEFAULT_KEY", 16);

    /**
     * Status string for a device that is not in the mesh.
     */
    public static final String OUT_OF_MESH_STATUS = "out_of_mesh";
}
