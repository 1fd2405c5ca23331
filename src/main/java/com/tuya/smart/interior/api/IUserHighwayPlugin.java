/*
 * Requests a highway token; the result comes back through the given callback.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.android.user.api.IHighwayTokenCallback;

public interface IUserHighwayPlugin {
    void requestHighwayToken(IHighwayTokenCallback callback);
}
