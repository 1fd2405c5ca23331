/*
 * Creates the administrator commissioning cluster for a connected device and stores it under its
 * name, for MatterClusterManager's fetch flow.
 */
package com.calverex.sdk.matterlib;

import chip.devicecontroller.ChipClusters;

import java.util.Map;

public class AdministratorCommissioningClusterCreator extends MatterClusterManager.ClusterFactory<ChipClusters.AdministratorCommissioningCluster> {

    final MatterClusterManager owner;

    public AdministratorCommissioningClusterCreator(final MatterClusterManager owner) {
        // Binds this factory to the given manager, which the inner ClusterFactory superclass
        // requires.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void createCluster(long devicePointer, Map<String, ChipClusters.AdministratorCommissioningCluster> clusterHolders) {
        // The cluster is built on endpoint 0 of the device, and the key matches the name the
        // manager looks up.
        clusterHolders.put("AdministratorCommissioningCluster", new ChipClusters.AdministratorCommissioningCluster(devicePointer, 0));
    }

}
