/*
 * Gives access to the one Tuya mesh manager by delegating to BlueMeshManagerHolder.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.smart.sdk.api.bluemesh.IBlueMeshManager;

/**
 * The Tuya mesh manager, through BlueMeshManagerHolder.
 */
public class BlueMeshAccessor {
    public static IBlueMeshManager getInstance() {
        return BlueMeshManagerHolder.getInstance();
    }
}
