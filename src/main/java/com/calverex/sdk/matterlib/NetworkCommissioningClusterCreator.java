/*
 * Creates the network commissioning cluster for a device and stores it under its name, so
 * MatterClusterManager can return it.
 */
package com.calverex.sdk.matterlib;

import chip.devicecontroller.ChipClusters;

import java.util.Map;

public class NetworkCommissioningClusterCreator extends MatterClusterManager.ClusterFactory<ChipClusters.NetworkCommissioningCluster> {

    final MatterClusterManager owner;

    public NetworkCommissioningClusterCreator(final MatterClusterManager owner) {
        // The inner ClusterFactory superclass needs this manager as its enclosing instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void createCluster(long devicePointer, Map<String, ChipClusters.NetworkCommissioningCluster> clusterHolders) {
        // Built on endpoint 0, and the key must equal the name getNetworkCommissioningCluster
        // looks up.
        clusterHolders.put("NetworkCommissioningCluster", new ChipClusters.NetworkCommissioningCluster(devicePointer, 0));
    }

}
