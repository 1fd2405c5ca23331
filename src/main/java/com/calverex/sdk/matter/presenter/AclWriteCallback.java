/*
 * Last step of the ACL chain. It receives the sub-device's access-control cluster and the fabric
 * index read earlier. It then writes one ACL entry whose subjects are the gateway node and this
 * controller's own node. The write result goes to the callback held by AccessControlSetup, and a
 * missing cluster is reported through the commission singleton.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipStructs;

import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.sdk.matterlib.MatterClusterManager;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;

public class AclWriteCallback implements MatterClusterManager.ClusterCallback<ChipClusters.AccessControlCluster> {
    public final FabricIndexCallback fabricIndexCallback;
    public final int fabricIndex;

    public AclWriteCallback(final FabricIndexCallback fabricIndexCallback, final int fabricIndex) {
        this.fabricIndexCallback = fabricIndexCallback;
        this.fabricIndex = fabricIndex;
    }

    @Override
    public void onResult(ChipClusters.AccessControlCluster accessControlCluster) {
        if (accessControlCluster != null) {
            L.i("thing_matter CommissionDevice", "gwMatterDevBean.getMatterDeviceNodeId() : " +  fabricIndexCallback.accessControlSetup.gwNodeId);
            ArrayList<ChipStructs.AccessControlClusterAccessControlEntry> entry = new ArrayList<>();
            ArrayList<Object> arr = new ArrayList<>();
            // Subjects list: gateway node id first, then the controller's node id, so both are
            // covered by this single entry.
            arr.add(fabricIndexCallback.accessControlSetup.gwNodeId);
            arr.add(ChipDeviceControllerManager.getInstance().getNodeId());
            // The fabric index from FabricIndexCallback's read ties the entry to the fabric the
            // sub-device reported as current.
            entry.add(new ChipStructs.AccessControlClusterAccessControlEntry(5, 2, arr, null, fabricIndex));
            // Success or failure of the write is delivered only to the callback passed into
            // accessControlACL, not to the commission listener.
            accessControlCluster.writeAclAttribute(fabricIndexCallback.accessControlSetup.callback, entry);
        } else {
            // Unlike the first step, a null cluster here is reported as an error.
            fabricIndexCallback.accessControlSetup.commission.activeError(
                    "3036", "Thread device connect failed.");
        }
    }
}
