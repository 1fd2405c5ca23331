/*
 * Factory of mesh activators: each method takes a filled builder and returns an
 * IThingBlueMeshActivator for that run.
 */
package com.calverex.smart.android.blemesh.api;

import com.calverex.smart.android.blemesh.builder.ThingBlueMeshActivatorBuilder;
import com.calverex.smart.android.blemesh.builder.ThingSigMeshActivatorBuilder;
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator;

/** Adds devices to Bluetooth meshes: plain mesh sub-devices, mesh gateways (with Wi-Fi) and SIG mesh devices. */
public interface IThingBlueMeshConfig {
    IThingBlueMeshActivator newActivator(ThingBlueMeshActivatorBuilder builder);

    /**
     * Takes the same builder type as newActivator; this is the path that uses its wifiSsid and
     * wifiPassword.
     */
    IThingBlueMeshActivator newWifiActivator(ThingBlueMeshActivatorBuilder builder);

    /**
     * SIG meshes use their own builder, which has no Wi-Fi, version or home fields.
     */
    IThingBlueMeshActivator newSigActivator(ThingSigMeshActivatorBuilder builder);
}
