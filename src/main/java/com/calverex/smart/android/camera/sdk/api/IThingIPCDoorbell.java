/*
 * Doorbell entry point: an accessor for the call manager, plus a wake request by device id.
 */
package com.calverex.smart.android.camera.sdk.api;

/**
 * Doorbell cameras: the manager of their calls, and waking a sleeping (battery) doorbell.
 */
public interface IThingIPCDoorbell {

    IThingIPCDoorBellManager getIPCDoorBellManagerInstance();

    void wirelessWake(String devId);
}
