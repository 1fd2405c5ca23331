/*
 * Callback for pairing that receives an EstablishResult on success, an error code and message on
 * failure, and the vendor id, product id, commissioning window timeout in seconds and
 * discriminator through onReadCommissioningInfo.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.EstablishResult;

public interface MatterDevicePairCallback {
    void matterPairSuccess(EstablishResult result);

    void onError(String code, String errorMsg);

    void onReadCommissioningInfo(int vendorId, int productId, int commissioningWindowTimeoutSecs, int discriminator);
}
