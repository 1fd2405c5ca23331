package com.tuya.sdk.bluetooth;

public class MeshConstants2 {

    /**
     * 默认的秘钥
     */
    public static final byte[] DEFAULT_PASSWORD_KEY = ByteStringUtils.toFixedLengthBytes("YOUR_DEFAULT_KEY", 16);

    /**
     * Status string for a device that is not in the mesh.
     */
    public static final String OUT_OF_MESH_STATUS = "out_of_mesh";
}
