/*
 * Callback pair for one device-connection request. Success hands back a native device pointer, and
 * failure hands back the node id with an error text.
 */
package com.calverex.sdk.matter.api;

/**
 * Answers a request for a connected device: the device pointer for cluster calls, or the node
 * (or pointer) and the error when no CASE session could be set up.
 */
public interface ConnectedDeviceCallback {
    void onDeviceConnected(long devicePointer);

    void onConnectionFailure(long nodeId, String error);
}
