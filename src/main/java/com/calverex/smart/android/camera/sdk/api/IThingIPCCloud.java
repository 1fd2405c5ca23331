/*
 * Cloud-storage entry: check isSupportCloudStorage for a device before creating a cloud camera
 * player.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;

/**
 * Cloud storage of cameras: the player of stored video and whether a device has cloud storage.
 */
public interface IThingIPCCloud {

    IThingCloudCamera createCloudCamera();

    boolean isSupportCloudStorage(String devId);
}
