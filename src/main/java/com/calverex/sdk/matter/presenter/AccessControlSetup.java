/*
 * Starts a three-step chain that gives a gateway node access on a sub-device. It holds the fabric,
 * node and gateway ids, the final write callback and the commission singleton for the later steps.
 * When the sub-device's operational-credentials cluster arrives, it reads the current fabric index
 * and passes itself on to FabricIndexCallback.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;

import com.calverex.sdk.matterlib.MatterClusterManager;

public class AccessControlSetup implements MatterClusterManager.ClusterCallback<ChipClusters.OperationalCredentialsCluster> {
    public final long fabricId;
    public final long nodeId;
    public final long gwNodeId;
    public final ChipClusters.DefaultClusterCallback callback;
    public final MatterDeviceCommission commission;

    public AccessControlSetup(final MatterDeviceCommission commission, final long fabricId, final long nodeId, final long gwNodeId, final ChipClusters.DefaultClusterCallback callback) {
        this.commission = commission;
        this.fabricId = fabricId;
        this.nodeId = nodeId;
        this.gwNodeId = gwNodeId;
        this.callback = callback;
    }

    @Override
    public void onResult(ChipClusters.OperationalCredentialsCluster cluster) {
        // A null cluster ends the chain silently: no error is reported and the callback is never
        // invoked.
        if (cluster != null) {
            cluster.readCurrentFabricIndexAttribute(new FabricIndexCallback(this));
        }
    }
}
