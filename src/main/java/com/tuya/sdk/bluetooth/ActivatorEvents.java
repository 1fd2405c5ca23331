/*
 * The moves that steps and ActivatorReporter call to take a device from bind through capabilities,
 * beacon, node id, keys, finale and report, or to the timeout step on error. configNextDevice then
 * picks the next device. setMtu, sendControlMessage, reportError and stopActivator serve the link
 * and the whole run rather than a single step.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.ProvisioningCapabilities;

/** The moves of a SIG mesh activation that its steps and its reporter start. */
public interface ActivatorEvents {
    void startScan();

    void stopScan();

    void stopScanStep();

    void handleBeacon();

    void startBindStep();

    void onCapabilities(ProvisioningCapabilities capabilities);

    void startNodeIdStep();

    void fetchNodeId();

    void startKeyStep();

    void saveProvisionedNode();

    void startFinaleStep();

    void doFinaleCustomCode(SearchDeviceBean device, DeviceAuthKeys.AuthKeyUuidBean authKeyUuidBean);

    void startReportStep();

    void startTimeoutStep();

    void configNextDevice();

    void prepareDevice(SearchDeviceBean device);

    void setMtu(int mtu);

    void sendControlMessage(ControlMessage controlMessage);

    void reportError(String code, String msg);

    void stopActivator();
}
