/*
 * Adds the access control cluster to a device's cluster map when MatterClusterManager's inherited
 * fetch logic finds none cached for that device.
 */
package com.calverex.sdk.matterlib;

import chip.devicecontroller.ChipClusters;

import java.util.Map;

public class AccessControlClusterCreator extends MatterClusterManager.ClusterFactory<ChipClusters.AccessControlCluster> {

    final MatterClusterManager owner;

    public AccessControlClusterCreator(final MatterClusterManager owner) {
        // ClusterFactory is an inner class of MatterClusterManager, so it needs an enclosing
        // instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void createCluster(long devicePointer, Map<String, ChipClusters.AccessControlCluster> clusterHolders) {
        // The key must equal the name getAccessControlCluster passes, or the lookup after creation
        // returns null.
        clusterHolders.put("AccessControlCluster", new ChipClusters.AccessControlCluster(devicePointer, 0));
    }

}
