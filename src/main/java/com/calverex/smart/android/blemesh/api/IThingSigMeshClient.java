package com.calverex.smart.android.blemesh.api;

import com.calverex.smart.sdk.bean.SigMeshBean;

/**
 * The app's client connection to a SIG mesh.
 */
public interface IThingSigMeshClient {

    /** Scans for the mesh and connects to it, giving up after timeoutMs. */
    void startClient(SigMeshBean sigMeshBean, long timeoutMs);
}
