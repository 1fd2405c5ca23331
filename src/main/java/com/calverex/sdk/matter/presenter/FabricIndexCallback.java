/*
 * Middle step of the ACL chain. A failed fabric-index read is reported as error 3010 through the
 * commission singleton. A successful read fetches the sub-device's access-control cluster and
 * hands it, with the index, to AclWriteCallback.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;

import com.calverex.sdk.matterlib.MatterClusterManager;

public class FabricIndexCallback implements ChipClusters.IntegerAttributeCallback {
    public final AccessControlSetup accessControlSetup;

    public FabricIndexCallback(final AccessControlSetup accessControlSetup) {
        this.accessControlSetup = accessControlSetup;
    }

    @Override
    public void onError(Exception e) {
        accessControlSetup.commission.activeError("3010", e.getMessage());
    }

    @Override
    public void onSuccess(int fabricIndex) {
        MatterClusterManager.INSTANCE.getAccessControlCluster(accessControlSetup.fabricId, accessControlSetup.nodeId, new AclWriteCallback(this, fabricIndex));
    }
}
