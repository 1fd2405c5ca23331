/*
 * Devices and meshes arrive as String ids and groups as long ids, so a listener keeping one set of
 * ids must not mix the two kinds.
 */
package com.calverex.smart.home.sdk.api;

/** Told when devices, groups or meshes are added to or removed from one home. */
public interface IThingHomeStatusListener {
    void onDeviceAdded(String devId);

    void onDeviceRemoved(String devId);

    void onGroupAdded(long groupId);

    void onGroupRemoved(long groupId);

    void onMeshAdded(String meshId);
}
