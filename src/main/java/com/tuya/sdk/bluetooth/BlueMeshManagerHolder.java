/*
 * Holds the single BlueMeshManager, built when this class is first loaded, behind the
 * IBlueMeshManager interface.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.smart.sdk.api.bluemesh.IBlueMeshManager;

/**
 * The program's one Tuya mesh manager.
 */
public class BlueMeshManagerHolder {
    private static final IBlueMeshManager INSTANCE = new BlueMeshManager();

    public static IBlueMeshManager getInstance() {
        return INSTANCE;
    }
}
