/*
 * Narrows ExtModuleManager's shared status stream to one device. Each event's devId is compared
 * with the controller's id at the time of the event, so the filter follows changes of that id.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.smart.android.ble.api.ExtModuleStatusListener;

/** Passes on the extension module status changes of one controller's device only. */
public class ExtModuleListenerWrapper implements ExtModuleStatusListener {
    private final BleDeviceController controller;
    private final ExtModuleStatusListener listener;

    public ExtModuleListenerWrapper(BleDeviceController controller, ExtModuleStatusListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onExtModuleStatusChange(String devId, int moduleStatus) {
        // When both ids are null, TextUtils.equals counts them as equal and the event passes.
        if (listener != null && TextUtils.equals(devId, controller.getDeviceId())) {
            listener.onExtModuleStatusChange(devId, moduleStatus);
        }
    }
}
