/*
 * Receives the device's basic cluster from the cluster manager. When one is available, it starts
 * the chained read of the vendor id and then the product id, and both reads fill in the passcode
 * object held here. A null cluster is treated as a failed connection and reported to the caller
 * with code 3036.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;

import com.calverex.sdk.matterlib.MatterClusterManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;

public class ThingMatterMultipleFabricDevice$PasscodeFetchCallback$BasicClusterConnectCallback implements MatterClusterManager.ClusterCallback<ChipClusters.BasicCluster> {

    public final ThingMatterMultipleFabricDevice$PasscodeFetchCallback passcodeFetchCallback;
    /**
     * The passcode received from the first fetch step; the later callbacks write vendorId and pid
     * into this same object.
     */
    public final IThingMatterMultipleFabricDevice.MultipleFabricPasscode passcode;

    public ThingMatterMultipleFabricDevice$PasscodeFetchCallback$BasicClusterConnectCallback(final ThingMatterMultipleFabricDevice$PasscodeFetchCallback passcodeFetchCallback,
                                                                                            final IThingMatterMultipleFabricDevice.MultipleFabricPasscode passcode) {
        this.passcodeFetchCallback = passcodeFetchCallback;
        this.passcode = passcode;
    }

    @Override
    public void onResult(final ChipClusters.BasicCluster basicCluster) {
        if (basicCluster != null) {
            basicCluster.readVendorIDAttribute(
                    new ThingMatterMultipleFabricDevice$PasscodeFetchCallback$BasicClusterConnectCallback$VendorIdReadCallback(this, basicCluster)
            );
        } else {
            L.e("ThingMatterMultipleFabricDevice", "getMultipleFabricPasscode onConnectionFailure");
            if (this.passcodeFetchCallback.dataCallback != null) {
                this.passcodeFetchCallback.dataCallback.onError(
                        "3036", "Connect failed.");
            }
        }
    }
}
