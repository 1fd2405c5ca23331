/*
 * A single MeshManager, created when the class loads and returned by every getInstance call.
 */
package com.tuya.sdk.bluetooth;

/**
 * The program's one MeshManager.
 */
public class MeshManagerHolder {
    private static final MeshManager INSTANCE = new MeshManager();

    public static MeshManager getInstance() {
        return INSTANCE;
    }
}
