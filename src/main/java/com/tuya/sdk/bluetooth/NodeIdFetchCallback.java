/*
 * Receives either the fetched node id or an error code with its message.
 */
package com.tuya.sdk.bluetooth;

/** Outcome of fetching the node id (mesh address) of a device being paired. */
public interface NodeIdFetchCallback {
    void onNodeIdFetched(int nodeId);

    void onError(String errorCode, String error);
}
