/*
 * Callback that receives a DiscoveryResult through onDiscovered, or an error code and message
 * through onError.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DiscoveryResult;

public interface MatterDiscoveryCallback {
    void onDiscovered(DiscoveryResult result);

    void onError(String code, String errorMsg);
}
