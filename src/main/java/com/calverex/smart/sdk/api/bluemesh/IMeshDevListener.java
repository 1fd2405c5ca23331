/*
 * Events of one Bluetooth mesh: dp changes per node, online and offline lists per gateway, network
 * status, raw bytes, info changes and removals, each keyed by device or node id.
 */
package com.calverex.smart.sdk.api.bluemesh;

import java.util.List;

/**
 * Changes of the devices of one Bluetooth mesh.
 */
public interface IMeshDevListener {
    /** dps of the node, as JSON text; isFromLocal when they came over Bluetooth, not the cloud. */
    void onDpUpdate(String nodeId, String dps, boolean isFromLocal);

    void onStatusChanged(List<String> online, List<String> offline, String gwId);

    void onNetworkStatusChanged(String devId, boolean status);

    void onRawDataUpdate(byte[] bytes);

    void onDevInfoUpdate(String devId);

    void onRemoved(String devId);
}
