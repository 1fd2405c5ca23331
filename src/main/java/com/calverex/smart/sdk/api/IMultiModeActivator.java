/*
 * Drives BLE plus Wi-Fi pairing runs, each keyed by device uuid. startActivator and
 * startBleActivator begin a run, stopActivator ends it, and resumeActivator continues a run paused
 * at a point reported through IExtMultiModeActivatorListener.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.bean.ResumeActivatorBean;

/**
 * Pairs devices that take their Wi-Fi network over Bluetooth LE (BLE + Wi-Fi multi-mode). Runs are
 * keyed by the device uuid.
 */
public interface IMultiModeActivator {
    void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    /** Pairs the device over Bluetooth LE only (the device joins no Wi-Fi network). */
    void startBleActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    /**
     * Ends the run that a start call began for this uuid.
     */
    void stopActivator(String uuid);

    /** Goes on with a paused run with the settings given; false when no such run waits. */
    boolean resumeActivator(ResumeActivatorBean bean);

    /** Switches a Zigbee sub-device found over BLE back to the old pairing mode. */
    void changeZigBeeSubToOldModel(MultiModeActivatorBean bean, IResultCallback callback);
}
