/*
 * The status comes as an int, together with the mesh id.
 */
package com.tuya.smart.android.blemesh.api;

/**
 * Told when the local connection state of a mesh changes.
 */
public interface MeshConnectStatusListener {
    void onConnectStatusChanged(String meshId, int status);
}
