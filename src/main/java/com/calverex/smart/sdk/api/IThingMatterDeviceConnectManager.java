/*
 * Links device ids to operational Matter devices, which are named either by their operational name
 * or by fabric and node id. Connect, disconnect and the discovery check then work by device id.
 * restartDiscovery reports back through its listener.
 */
package com.calverex.smart.sdk.api;

/**
 * Finds commissioned Matter devices on the local network (DNS-SD "_matter._tcp") and connects
 * to them.
 */
public interface IThingMatterDeviceConnectManager {
    void addOperationalDevice(String operationalDeviceName, String devId);

    void addOperationalDevice(long fabricId, long nodeId, String devId);

    void addOperationalDeviceDiscoveryListener(IOperationalDeviceDiscoveryListener listener);

    void connect(String devId, IMatterConnectedCallback callback);

    void disconnect(String devId);

    boolean isDiscovered(String devId);

    void restartDiscovery(IRestartDiscoveryListener restartDiscoveryListener);

    /** Told when the discovery has been restarted. */
    interface IRestartDiscoveryListener {
        void onRestart();
    }
}
