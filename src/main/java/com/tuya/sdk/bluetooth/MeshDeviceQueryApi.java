/*
 * Lookups and reports the mesh code asks for about the devices of a mesh, each keyed by mesh id;
 * ivIndexReport and getMeshSourceId answer through their callback, while the rest return a value
 * directly.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Lookups the mesh layer needs about devices and the mesh, keyed by mesh id.
 */
public interface MeshDeviceQueryApi {

    boolean isDeviceOnline(String devId, String meshId);

    NodeInfo getNodeInfo(String devId, String meshId);

    void ivIndexReport(String meshId, int index, IResultCallback callback);

    /**
     * Returns null when the device is unknown.
     */
    byte[] getDevKey(String nodeId, String meshId);

    void getMeshSourceId(String meshId, Business.ResultListener<Integer> callback);

    List<String> getSubDevIds(String meshId);

}
