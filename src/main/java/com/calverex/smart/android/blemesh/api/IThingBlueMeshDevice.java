/*
 * Sends dp strings into a mesh and routes node reports to one listener.
 */
package com.calverex.smart.android.blemesh.api;

import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.bluemesh.IMeshDevListener;

/**
 * The devices of one (classic or SIG) BLE mesh: dp commands to a node or a group, and the
 * listener for their reports.
 */
public interface IThingBlueMeshDevice {

    void publishDps(String nodeId, String pcc, String dps, IResultCallback callback);

    /**
     * Addresses many nodes at once by group local id and category instead of a single nodeId.
     */
    void multicastDps(String localId, String category, String dps, IResultCallback callback);

    void registerMeshDevListener(IMeshDevListener listener);

    /**
     * Takes no argument, so it drops whichever listener is registered.
     */
    void unRegisterMeshDevListener();
}
