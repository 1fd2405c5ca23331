/*
 * Gives every OnDeviceChangedListener method an empty body, so a subclass overrides only the
 * events it needs and the rest are ignored.
 */
package com.calverex.smart.android.camera.sdk.callback;

/**
 * An OnDeviceChangedListener that ignores every change; a user overrides only the changes it
 * cares about.
 */
public class DefaultImplDeviceChangedListener implements OnDeviceChangedListener {

    @Override
    public void onDeviceDpUpdate(String dpCode) {
    }

    @Override
    public void onDeviceInfoUpdate() {
    }

    @Override
    public void onDeviceNetworkStatusChanged(boolean status) {
    }

    @Override
    public void onDeviceStatusChanged(boolean online) {
    }

    @Override
    public void onDeviceRemoved() {
    }
}
