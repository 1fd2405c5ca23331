/*
 * Last step of the passcode fetch chain. It stores the product id read from the basic cluster into
 * the shared passcode object, which already holds the vendor id, and delivers that object to the
 * caller's data callback. A failed read is reported with code 3037 instead, with the exception
 * text in the message.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;

import com.calverex.smart.android.common.utils.L;

public class ThingMatterMultipleFabricDevice$PasscodeFetchCallback$BasicClusterConnectCallback$VendorIdReadCallback$ProductIdReadCallback implements ChipClusters.IntegerAttributeCallback {
    public final ThingMatterMultipleFabricDevice$PasscodeFetchCallback$BasicClusterConnectCallback$VendorIdReadCallback vendorIdCallback;

    public ThingMatterMultipleFabricDevice$PasscodeFetchCallback$BasicClusterConnectCallback$VendorIdReadCallback$ProductIdReadCallback(final ThingMatterMultipleFabricDevice$PasscodeFetchCallback$BasicClusterConnectCallback$VendorIdReadCallback vendorIdCallback) {
        this.vendorIdCallback = vendorIdCallback;
    }

    @Override
    public void onError(final Exception e) {
        L.e("ThingMatterMultipleFabricDevice", "getMultipleFabricPasscode readProductIDAttribute onError: ", e);
        if (this.vendorIdCallback.basicClusterCallback.passcodeFetchCallback.dataCallback != null) {
            this.vendorIdCallback.basicClusterCallback.passcodeFetchCallback.dataCallback.onError(
                    "3037",
                    "read product id failed." + e);
        }
    }

    @Override
    public void onSuccess(int productId) {
        // This is the same passcode instance that was handed to PasscodeFetchCallback.onSuccess,
        // now completed in place.
        this.vendorIdCallback.basicClusterCallback.passcode.pid = productId;
        L.i("ThingMatterMultipleFabricDevice", "getMultipleFabricPasscode onSuccess: " + this.vendorIdCallback.basicClusterCallback.passcode);
        if (this.vendorIdCallback.basicClusterCallback.passcodeFetchCallback.dataCallback != null) {
            this.vendorIdCallback.basicClusterCallback.passcodeFetchCallback.dataCallback.onSuccess(this.vendorIdCallback.basicClusterCallback.passcode);
        }
    }
}
