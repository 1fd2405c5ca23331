/*
 * Builds the basic cluster for a device and stores it where MatterClusterManager's fetch logic
 * looks for it.
 */
package com.calverex.sdk.matterlib;

import chip.devicecontroller.ChipClusters;

import java.util.Map;

public class BasicClusterCreator extends MatterClusterManager.ClusterFactory<ChipClusters.BasicCluster> {

    final MatterClusterManager owner;

    public BasicClusterCreator(final MatterClusterManager owner) {
        // The inner ClusterFactory needs the manager as its enclosing instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void createCluster(long devicePointer, Map<String, ChipClusters.BasicCluster> clusterHolders) {
        // The key must match the name getBasicCluster passes in.
        clusterHolders.put("BasicCluster", new ChipClusters.BasicCluster(devicePointer, 0));
    }

}
