/*
 * Middle step of the passcode fetch chain. After the vendor id attribute is read from the basic
 * cluster, it writes the value into the shared passcode object and starts the product id read on
 * the same cluster. An error ends the chain with code 3037 and the exception text in the message.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;

import com.calverex.smart.android.common.utils.L;

public class ThingMatterMultipleFabricDevice$PasscodeFetchCallback$BasicClusterConnectCallback$VendorIdReadCallback implements ChipClusters.BasicCluster.VendorIDAttributeCallback {
    /**
     * The cluster is kept because the vendor id callback does not receive it, and the product id
     * must be read from the same cluster.
     */
    public final ChipClusters.BasicCluster cluster;
    public final ThingMatterMultipleFabricDevice$PasscodeFetchCallback$BasicClusterConnectCallback basicClusterCallback;

    public ThingMatterMultipleFabricDevice$PasscodeFetchCallback$BasicClusterConnectCallback$VendorIdReadCallback(
            final ThingMatterMultipleFabricDevice$PasscodeFetchCallback$BasicClusterConnectCallback basicClusterCallback,
            final ChipClusters.BasicCluster cluster) {
        this.basicClusterCallback = basicClusterCallback;
        this.cluster = cluster;
    }

    @Override
    public void onError(final Exception e) {
        L.e("ThingMatterMultipleFabricDevice", "getMultipleFabricPasscode readVendorIDAttribute onError: ", e);
        if (this.basicClusterCallback.passcodeFetchCallback.dataCallback != null) {
            this.basicClusterCallback.passcodeFetchCallback.dataCallback.onError(
                    "3037",
                    "read vendor id failed." + e);
        }
    }

    @Override
    public void onSuccess(Integer vendorId) {
        this.basicClusterCallback.passcode.vendorId = vendorId;
        this.cluster.readProductIDAttribute(
                new ThingMatterMultipleFabricDevice$PasscodeFetchCallback$BasicClusterConnectCallback$VendorIdReadCallback$ProductIdReadCallback(this)
        );
    }
}
