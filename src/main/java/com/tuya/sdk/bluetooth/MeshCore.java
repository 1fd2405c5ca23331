/*
 * Keeps a synchronized set of active mesh ids in one shared instance: init adds an id and ignores
 * null, and destroy removes it. Adding the same id twice leaves a single entry, so one destroy
 * ends it.
 */
package com.tuya.sdk.bluetooth;

import java.util.HashSet;
import java.util.Set;

/**
 * The meshes the program works with now: initMesh starts working with one, destroyMesh stops.
 */
public class MeshCore {
    private static final MeshCore INSTANCE = new MeshCore();
    private final Set<String> activeMeshIds = new HashSet<>();

    public static MeshCore getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String meshId) {
        if (meshId != null) {
            activeMeshIds.add(meshId);
        }
    }

    public synchronized void destroy(String meshId) {
        activeMeshIds.remove(meshId);
    }
}
