/*
 * Implementers must supply all five methods; DefaultImplDeviceChangedListener provides empty ones
 * to extend instead.
 */
package com.calverex.smart.android.camera.sdk.callback;

/**
 * Told when a camera device changes: a dp, its info, its network or online state, or its removal.
 */
public interface OnDeviceChangedListener {

    void onDeviceDpUpdate(String dpCode);

    void onDeviceInfoUpdate();

    void onDeviceNetworkStatusChanged(boolean status);

    void onDeviceStatusChanged(boolean online);

    void onDeviceRemoved();
}
