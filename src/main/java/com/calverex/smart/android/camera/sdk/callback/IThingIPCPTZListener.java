/*
 * Only the dp code is passed; the listener reads the new value itself.
 */
package com.calverex.smart.android.camera.sdk.callback;

/**
 * Told when a PTZ-related dp of the camera changes.
 */
public interface IThingIPCPTZListener {

    void onPTZDeviceDpUpdate(String dpCode);
}
