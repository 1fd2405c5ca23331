/*
 * Creates the operational credentials cluster for a device and stores it under its name, for
 * MatterClusterManager's fetch flow.
 */
package com.calverex.sdk.matterlib;

import chip.devicecontroller.ChipClusters;

import java.util.Map;

public class OperationalCredentialsClusterCreator extends MatterClusterManager.ClusterFactory<ChipClusters.OperationalCredentialsCluster> {

    final MatterClusterManager owner;

    public OperationalCredentialsClusterCreator(final MatterClusterManager owner) {
        // ClusterFactory is inner to MatterClusterManager, so construction needs this enclosing
        // instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void createCluster(long devicePointer, Map<String, ChipClusters.OperationalCredentialsCluster> clusterHolders) {
        // Built on endpoint 0, and the key must equal the name getOperationalCredentialsCluster
        // looks up.
        clusterHolders.put("OperationalCredentialsCluster", new ChipClusters.OperationalCredentialsCluster(devicePointer, 0));
    }

}
