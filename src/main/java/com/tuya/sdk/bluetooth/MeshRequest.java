/*
 * An immutable record of one mesh send. Each field is read once from a MeshRequestBuilder in the
 * constructor, so reassigning builder fields later does not change a request that is already
 * built.
 */
package com.tuya.sdk.bluetooth;

/** One mesh request as a MeshRequestBuilder set it up; the payload is the builder's copy. */
public class MeshRequest {
    public final String deviceId;
    public final byte[] payload;
    public final String meshId;
    public final boolean localOnly;
    public final int timeout;
    public final MeshProtocol.DataType operation;
    public final String displayName;
    public final int retryCount;
    public final String address;

    public MeshRequest(MeshRequestBuilder builder) {
        deviceId = builder.getDeviceId();
        // A payload left unset on the builder stays null here. Only a set payload is read through
        // getPayload.
        payload = builder.payload == null ? null : builder.getPayload();
        meshId = builder.getMeshId();
        localOnly = builder.isLocalOnly();
        timeout = builder.getTimeout();
        operation = builder.getOperation();
        displayName = builder.getDisplayName();
        retryCount = builder.getRetryCount();
        address = builder.getAddress();
    }
}
