/*
 * Every call returns whatever MeshManagerHolder.getInstance returns, so SIG mesh callers share
 * that object.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager;

/**
 * The SIG mesh manager: the shared MeshManager of MeshManagerHolder.
 */
public class SigMeshManagerHolder {
    public static ISigMeshManager getInstance() {
        return MeshManagerHolder.getInstance();
    }
}
