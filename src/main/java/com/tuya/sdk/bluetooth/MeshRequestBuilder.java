/*
 * Collects the fields of a mesh request through chained setters that each return the same builder,
 * then build hands the builder to the MeshRequest constructor. The payload is cloned both when set
 * and when read, so later changes to the caller's array or to a returned copy do not reach the
 * stored bytes.
 */
package com.tuya.sdk.bluetooth;

public class MeshRequestBuilder {
    public String deviceId;
    public byte[] payload;
    public String meshId;
    public boolean localOnly;
    public int timeout;
    public MeshProtocol.DataType operation;
    public String displayName;
    public int retryCount;
    public String address;

    public MeshRequestBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public byte[] getPayload() {
        // payload starts null, so setPayload must run before this getter; clone on null throws
        // NullPointerException.
        return payload.clone();
    }

    public String getMeshId() {
        return meshId;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public int getTimeout() {
        return timeout;
    }

    public MeshProtocol.DataType getOperation() {
        return operation;
    }

    public String getDisplayName() {
        // A null display name reads as an empty string, while the other getters return fields as
        // stored, so unset numbers are 0 and unset references null.
        return displayName == null ? "" : displayName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getAddress() {
        return address;
    }

    public MeshRequestBuilder setPayload(byte[] payload) {
        // Passing null here throws NullPointerException from clone.
        this.payload = payload.clone();
        return this;
    }

    public MeshRequestBuilder setAddress(String address) {
        this.address = address;
        return this;
    }

    public MeshRequestBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public MeshRequestBuilder setMeshId(String meshId) {
        this.meshId = meshId;
        return this;
    }

    public MeshRequestBuilder setOperation(MeshProtocol.DataType operation) {
        this.operation = operation;
        return this;
    }

    public MeshRequestBuilder setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public MeshRequestBuilder setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
        return this;
    }

    public MeshRequestBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public MeshRequest build() {
        // Setters may be called in any order; build checks nothing and passes this builder to
        // MeshRequest.
        return new MeshRequest(this);
    }
}
