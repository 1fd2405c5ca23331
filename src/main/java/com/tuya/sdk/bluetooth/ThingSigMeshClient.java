/*
 * Starts the app's link to a SIG mesh by running SigMeshConnectModule's search-and-connect with
 * the caller's timeout in milliseconds.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.api.IThingSigMeshClient;
import com.calverex.smart.sdk.bean.SigMeshBean;

/**
 * The app's client link to a SIG mesh: SigMeshConnectModule scans for a node of the mesh and
 * connects to it; one module for the client, reused by later starts.
 */
public class ThingSigMeshClient implements IThingSigMeshClient {
    private SigMeshConnectModule connectModule;

    @Override
    public synchronized void startClient(SigMeshBean sigMeshBean, long timeoutMs) {
        // Created once under this object's lock, so repeated or concurrent starts all drive the
        // same module.
        if (connectModule == null) {
            connectModule = new SigMeshConnectModule(null);
        }
        connectModule.startSearchAndConnect(timeoutMs);
    }
}
