/*
 * Constants and one marker interface shared by the mesh senders. The proxy PDU type codes go in
 * the low six bits of a proxy header, and DataType tags where a send's outcome is delivered.
 */
package com.tuya.sdk.bluetooth;

/** Names of the SIG mesh link as the mesh senders use them. */
public final class MeshProtocol {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private MeshProtocol() {
    }

    /** Proxy PDU types (the low 6 bits of the proxy header). */
    public static final int PROXY_NETWORK_PDU = 0x00;
    public static final int PROXY_MESH_BEACON = 0x01;
    public static final int PROXY_CONFIGURATION = 0x02;
    public static final int PROXY_PROVISIONING_PDU = 0x03;

    /**
     * Where the outcome of a mesh send goes; {@link BaseCommandSender.OperationCallback} is the
     * kind that hears success or failure.
     */
    public interface DataType {
    }
}
