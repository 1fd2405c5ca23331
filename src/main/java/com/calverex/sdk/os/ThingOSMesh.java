/*
 * Hands out SIG mesh controls and local pass-through sends that never reach a device. Every answer
 * is a MESH_NOT_CONNECTED error or an empty result. getSigMeshControl keeps one
 * java.lang.reflect.Proxy per mesh id in a static concurrent map and builds a new one the first
 * time an id is asked for. The proxy answers every interface method the same way.
 * passThroughByLocal fails at once with the same error code.
 */
package com.calverex.sdk.os;

import com.calverex.smart.android.blemesh.ISigMeshControl;
import com.calverex.smart.sdk.api.IResultCallback;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone's local (Bluetooth) mesh links: the local control of a SIG mesh by its id, and raw
 * pass-through frames to a node. The phone holds a local link to a mesh only while the mesh
 * module keeps one open; this build has no Bluetooth mesh stack, so every mesh is reached only
 * through the cloud, and each local command answers MESH_NOT_CONNECTED to its callback.
 */
public final class ThingOSMesh {

    /**
     * The error code that callers can test for to tell that no local link exists.
     */
    public static final String MESH_NOT_CONNECTED = "MESH_NOT_CONNECTED";

    private static final ThingOSMesh INSTANCE = new ThingOSMesh();
    /**
     * Shared by all threads through the static accessor. A null mesh id is stored under the same
     * key as an empty id.
     */
    private static final Map<String, ISigMeshControl> CONTROLS = new ConcurrentHashMap<>();

    private ThingOSMesh() {
    }

    public static ThingOSMesh service() {
        return INSTANCE;
    }

    /** The local control of the SIG mesh; one object per mesh id. */
    public static ISigMeshControl getSigMeshControl(String meshId) {
        String key = meshId == null ? "" : meshId;
        ISigMeshControl control = CONTROLS.get(key);
        // The first request for an id creates the proxy, and later requests for that id return the
        // stored object.
        if (control == null) {
            control = notConnected(key);
            CONTROLS.put(key, control);
        }
        return control;
    }

    /**
     * Sends a raw frame (command cmdId, mesh tag) to one node of the mesh over the local link.
     */
    public void passThroughByLocal(String meshId, String nodeId, int cmdId, int meshTagId, byte[] data, IResultCallback callback) {
        if (callback != null) {
            // Only meshId and nodeId appear in the message. Nothing is sent, so the callback fires
            // on the caller's thread before this method returns.
            callback.onError(MESH_NOT_CONNECTED, "No local link to mesh " + meshId + " (node " + nodeId + ")");
        }
    }

    /**
     * A control for a mesh without a local link: commands with a result callback answer
     * MESH_NOT_CONNECTED; queries answer false or null.
     */
    private static ISigMeshControl notConnected(String meshId) {
        // A dynamic proxy answers every ISigMeshControl method in one handler, so no method has to
        // be written out.
        return (ISigMeshControl) Proxy.newProxyInstance(ThingOSMesh.class.getClassLoader(),
                new Class<?>[]{ISigMeshControl.class}, (proxy, method, args) -> {
                    // equals, hashCode and toString are answered apart from the rest. equals is
                    // identity, so the proxy behaves in maps and sets, and toString names the mesh
                    // for logs.
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return "SigMeshControl(" + meshId + ", not connected)";
                        }
                    }
                    // Proxy passes null args for methods with no parameters. Every IResultCallback
                    // argument is told of the error, so a method taking two callbacks reports
                    // twice.
                    if (args != null) {
                        for (Object arg : args) {
                            if (arg instanceof IResultCallback) {
                                ((IResultCallback) arg).onError(MESH_NOT_CONNECTED, "No local link to mesh " + meshId);
                            }
                        }
                    }
                    // A method returning primitive boolean must get a non-null value, or unboxing
                    // in the proxy would throw, so it answers false. Methods returning objects
                    // answer null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }
}
